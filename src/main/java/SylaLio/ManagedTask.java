package SylaLio;

/**
 * TaskAware under another name.
 */
interface ManagedTask extends TaskAware {
}

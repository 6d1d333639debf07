package SylaLio;

/**
 * TaskAware under another name.
 */
interface ResultTaskAware extends TaskAware {
}

package SylaLio;

/**
 * Marks an object that is told the task it follows.
 */
interface TaskAware {
}

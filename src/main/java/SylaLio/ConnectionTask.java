package SylaLio;

/**
 * A task that can be asked whether it is done.
 */
interface ConnectionTask {

  boolean isDone();
}

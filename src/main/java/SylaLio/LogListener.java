package SylaLio;

/**
 * Takes log events: a message number and its text.
 */
interface LogListener {

  void onEvent(int message, String text);
}

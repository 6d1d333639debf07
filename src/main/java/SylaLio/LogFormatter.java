package SylaLio;

/**
 * Formats log lines as "[source] message"; a stack depth of 0 or more adds the caller at that depth
 * of the stack.
 */
class LogFormatter {

  static String format(int stackDepth, String source, String message) {
    StackTraceElement[] stack = new Throwable().getStackTrace();
    String at = stackDepth >= 0 && stackDepth < stack.length ? " (at " + stack[stackDepth] + ")" : "";
    return "[" + source + "] " + message + at;
  }
}

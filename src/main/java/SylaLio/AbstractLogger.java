package SylaLio;

/**
 * A logger with a prefix and a masking switch: log hides what maskText hides and hands the message
 * to logWithMasking, which a subclass writes where it logs.
 */
abstract class AbstractLogger {

  private final Object lock;
  private String prefix = "";
  private boolean masking;

  /**
   * lock is what log calls are serialized on (this logger when null).
   */
  protected AbstractLogger(Object owner, Object lock) {
    this.lock = lock == null ? this : lock;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public boolean isMasking() {
    return masking;
  }

  /**
   * The same as isMasking.
   */
  public boolean getMaskingFlag() {
    return masking;
  }

  public void setMasking(boolean masking) {
    this.masking = masking;
  }

  /**
   * The message with its secrets hidden; this base hides nothing.
   */
  protected String maskText(String message) {
    return message;
  }

  /**
   * Writes a message; this base drops it.
   */
  public void logWithMasking(int level, String message, String prefix) {
  }

  public void log(int level, String message, String prefix) {
    synchronized (lock) {
      logWithMasking(level, maskText(message), prefix);
    }
  }
}

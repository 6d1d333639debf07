package SylaLio;

/**
 * Log categories (modules) of the driver's own messages.
 */
public class Log {

  public static final String DRIVER = "DRIVER";
}

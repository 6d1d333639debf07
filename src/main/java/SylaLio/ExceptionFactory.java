/*
 * Wraps messages in DriverException, filling patterns through MessageFormat.
 */
package SylaLio;

import java.text.MessageFormat;

/**
 * Builds the driver's errors from message patterns with {0}-style arguments.
 */
public class ExceptionFactory {

  public static DriverException error(String message) {
    return new DriverException(message);
  }

  public static DriverException error(String pattern, String arg) {
    // Doubling quotes keeps apostrophes literal; otherwise "can't {0}" would open a quoted section
    // and print the placeholder unfilled.
    return new DriverException(MessageFormat.format(pattern.replace("'", "''"), arg));
  }

  public static DriverException requiredFieldError(String pattern, String field, String table) {
    return new DriverException(MessageFormat.format(pattern.replace("'", "''"), field, table));
  }
}

package SylaLio;

/**
 * An error raised by the driver's operations. ProviderException and DriverException are this
 * exception under the names other files use, so a catch of any of them sees all.
 */
public class OperationException extends Exception {

  private final String code;

  public OperationException(String message) {
    this(null, message);
  }

  public OperationException(String code, String message) {
    super(message);
    this.code = code;
  }

  public OperationException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  /**
   * Where the error came from, such as "rsb:item" or an operation's name; may be null.
   */
  public String getCode() {
    return code;
  }
}

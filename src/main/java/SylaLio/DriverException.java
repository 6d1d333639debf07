package SylaLio;

/**
 * OperationException under the name the driver files use.
 */
public class DriverException extends ProviderException {

  public DriverException(String message) {
    super(message);
  }

  public DriverException(String code, String message) {
    super(code, message);
  }

  public DriverException(String code, String message, Throwable cause) {
    super(code, message, cause);
  }
}

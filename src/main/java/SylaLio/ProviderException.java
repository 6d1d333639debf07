package SylaLio;

/**
 * OperationException under the name the provider files use.
 */
public class ProviderException extends OperationException {

  public ProviderException(String message) {
    super(message);
  }

  public ProviderException(String code, String message) {
    super(code, message);
  }

  public ProviderException(String code, String message, Throwable cause) {
    super(code, message, cause);
  }
}

package SylaLio;

/**
 * An unchecked crypto or coding error with a numeric code (0 when none is given).
 */
public class CryptoCodeException extends RuntimeException {

  public final int code;

  public CryptoCodeException(String message) {
    this(0, message);
  }

  public CryptoCodeException(int code, String message) {
    super(message);
    this.code = code;
  }
}

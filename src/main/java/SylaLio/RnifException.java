package SylaLio;

/**
 * A message header error with a numeric code.
 */
public class RnifException extends Exception {

  public final int code;

  public RnifException(int code, String message) {
    super(message);
    this.code = code;
  }
}

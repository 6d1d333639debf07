package SylaLio;

/**
 * Asn1Exception under the name some files use.
 */
public class AsnException extends Asn1Exception {

  public AsnException(int code, String message) {
    super(code, message);
  }
}

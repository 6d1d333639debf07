package SylaLio;

/**
 * An ASN.1 or component error with a numeric code. AsnException is the same under another name.
 */
public class Asn1Exception extends Exception {

  public final int code;

  public Asn1Exception(int code, String message) {
    super(message);
    this.code = code;
  }
}

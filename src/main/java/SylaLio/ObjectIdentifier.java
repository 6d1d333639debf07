package SylaLio;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * An OBJECT IDENTIFIER in dotted form, for example 1.3.14.3.2.26.
 */
class ObjectIdentifier {

  String oid;

  /**
   * The DER element (tag 6) of oid.
   */
  byte[] encode() throws AsnException {
    try {
      return new Oid(oid).getDER();
    } catch (GSSException | RuntimeException e) {
      throw new AsnException(220, "Invalid object identifier: " + oid);
    }
  }

  /**
   * Sets oid from a DER element (tag 6).
   */
  void decode(byte[] der) {
    try {
      oid = new Oid(der).toString();
    } catch (GSSException e) {
      throw new CryptoCodeException(220, "Invalid object identifier.");
    }
  }
}

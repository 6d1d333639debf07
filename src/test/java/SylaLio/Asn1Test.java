/*
 * Checks the ASN.1 DER encoders and decoders against what the JDK itself encodes. The RDN
 * sequence's encoding must match X500Principal's bytes. OAEP parameters from AlgorithmParameters
 * must decode to the expected OIDs and re-encode byte for byte.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.*;

import java.security.AlgorithmParameters;
import java.security.spec.MGF1ParameterSpec;
import java.util.HexFormat;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;
import org.junit.jupiter.api.Test;

class Asn1Test {

  /**
   * Builds one RDN from an attribute type OID and a text value.
   */
  static RelativeDistinguishedName rdn(String type, String value) {
    RelativeDistinguishedName r = new RelativeDistinguishedName();
    r.type.oid = type;
    r.value = value;
    return r;
  }

  @Test
  void rdnSequence() throws Exception {
    RdnSequenceType name = new RdnSequenceType();
    name.elements.add(rdn("2.5.4.10", "A&B"));
    name.elements.add(rdn("2.5.4.3", "Zoë"));
    AsnOutputStream out = new AsnOutputStream();
    name.encode(out);
    // An X.500 name string lists its RDNs in the reverse of their encoded order, so O, added
    // first, comes last in "CN=Zoë, O=A&B".
    assertArrayEquals(new X500Principal("CN=Zoë, O=A&B").getEncoded(), out.toByteArray());

    // An RdnSequenceType nested as an element makes encode throw, and the test expects error code
    // 222.
    name.elements.add(new RdnSequenceType());
    AsnException e = assertThrows(AsnException.class, () -> name.encode(new AsnOutputStream()));
    assertEquals(222, e.code);
  }

  static byte[] oaep(OAEPParameterSpec spec) throws Exception {
    AlgorithmParameters p = AlgorithmParameters.getInstance("OAEP");
    p.init(spec);
    return p.getEncoded();
  }

  @Test
  void oaepParameters() throws Exception {
    // The spec uses SHA-256 for both the hash and MGF1, plus a three-byte label, so none of the
    // fields are defaults.
    byte[] der = oaep(new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, new PSource.PSpecified(new byte[] {1, 2, 3})));
    Sha1Sequence params = new Sha1Sequence();
    params.decodeFrom(der);
    // The OIDs decoded for the hash, MGF1, MGF1's hash and the PSource algorithm must match the
    // spec built above.
    assertEquals("2.16.840.1.101.3.4.2.1", params.hashAlgorithm.identifier.oid);
    assertEquals("1.2.840.113549.1.1.8", params.maskGenAlgorithm.identifier.oid);
    assertEquals("2.16.840.1.101.3.4.2.1", params.maskGenAlgorithm.hashAlgorithm.identifier.oid);
    assertEquals("1.2.840.113549.1.1.9", params.pSourceAlgorithm.identifier.oid);
    DerWriter out = new DerWriter();
    params.encodeTo(out);
    // Re-encoding what was decoded must give back the JDK's DER exactly.
    assertArrayEquals(der, out.toByteArray());

    // SHA-1 and MGF1-SHA-1 are the defaults and are left out
    params = new Sha1Sequence();
    params.decodeFrom(oaep(OAEPParameterSpec.DEFAULT));
    out = new DerWriter();
    params.encodeTo(out);
    assertEquals("3011a20f300d06092a864886f70d0101090400", HexFormat.of().formatHex(out.toByteArray()));

    // 0x30 is the DER SEQUENCE tag and 0x31 is SET, so decoding a SET where a sequence belongs
    // must fail.
    der[0] = 0x31;
    assertThrows(CryptoCodeException.class, () -> new Sha1Sequence().decodeFrom(der));
  }
}

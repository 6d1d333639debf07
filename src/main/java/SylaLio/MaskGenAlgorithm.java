package SylaLio;

/**
 * The mask generation function of RSAES-OAEP parameters: MGF1 (SHA-1 by default) with, as its
 * parameters, the AlgorithmIdentifier of its hash.
 */
class MaskGenAlgorithm extends AlgorithmIdentifier {

  AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier();

  MaskGenAlgorithm() {
    identifier.oid = "1.2.840.113549.1.1.8";
    hashAlgorithm.identifier.oid = "1.3.14.3.2.26";
  }

  @Override
  protected int parseTagged(byte[] buffer, int index) {
    index = super.parseTagged(buffer, index);
    hashAlgorithm = new AlgorithmIdentifier();
    if (parameters != null) {
      hashAlgorithm.decodeFrom(parameters);
    }
    return index;
  }

  @Override
  public void encodeTo(DerWriter out) throws Asn1Exception {
    DerWriter writer = new DerWriter();
    hashAlgorithm.encodeTo(writer);
    parameters = writer.toByteArray();
    super.encodeTo(out);
  }
}

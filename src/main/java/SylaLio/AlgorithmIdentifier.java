/*
 * Reads and writes a DER AlgorithmIdentifier: parseTagged takes the object identifier element (tag
 * 6) and keeps every byte after it, unparsed, as the parameters; encodeTo writes the identifier
 * and those bytes back, then wraps them in the sequence's tag.
 */
package SylaLio;

import java.util.Arrays;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }.
 */
class AlgorithmIdentifier extends BaseSequence {

  ObjectIdentifier identifier = new ObjectIdentifier();

  /**
   * The parameters' whole encoding, or null when there are none.
   */
  byte[] parameters;

  @Override
  protected void reset() {
    identifier = new ObjectIdentifier();
    parameters = null;
  }

  @Override
  protected int parseTagged(byte[] buffer, int index) {
    TaggedReader reader = new TaggedReader();
    reader.expectTag(6);
    int end = reader.read(buffer, index);
    identifier.decode(Arrays.copyOfRange(buffer, index, end));
    // Parameters are kept only when bytes follow the identifier; otherwise the field keeps its
    // value, null after reset.
    if (end < buffer.length) {
      parameters = Arrays.copyOfRange(buffer, end, buffer.length);
    }
    parsed = true;
    return buffer.length;
  }

  @Override
  public void encodeTo(DerWriter out) throws Asn1Exception {
    DerWriter writer = new DerWriter();
    writer.write(identifier.encode());
    if (parameters != null) {
      writer.write(parameters);
    }
    writer.writeTag(tag);
    out.write(writer.toByteArray());
  }
}

package SylaLio;

/**
 * An ASN.1 SEQUENCE: decodeFrom reads its element and hands the contents to parseTagged; encodeTo
 * writes the element.
 */
abstract class BaseSequence {

  protected int tag = 0x30;

  protected boolean parsed;

  /**
   * Decodes the element at the start of data, whose tag must be this sequence's tag.
   */
  public void decodeFrom(byte[] data) {
    TaggedReader reader = new TaggedReader();
    reader.expectTag(tag);
    reader.read(data, 0);
    reset();
    parseTagged(reader.content, 0);
  }

  /**
   * The tag at index, or -1 past the end.
   */
  protected int peekTag(byte[] buffer, int index) {
    return index < buffer.length ? buffer[index] & 0xff : -1;
  }

  protected abstract void reset();

  protected abstract int parseTagged(byte[] buffer, int index);

  public abstract void encodeTo(DerWriter out) throws Asn1Exception;
}

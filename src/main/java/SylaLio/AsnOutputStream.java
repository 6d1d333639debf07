package SylaLio;

import java.io.ByteArrayOutputStream;

/**
 * A DER output buffer: the elements written so far can be wrapped in one element of a tag.
 */
class AsnOutputStream extends ByteArrayOutputStream {

  @Override
  public void write(byte[] b) {
    write(b, 0, b.length);
  }

  /**
   * Replaces what was written with one element of that tag, its DER length and those bytes.
   */
  public void wrap(int tag) {
    byte[] content = toByteArray();
    reset();
    write(tag);
    int n = content.length;
    if (n < 128) {
      write(n);
    } else {
      int bytes = (39 - Integer.numberOfLeadingZeros(n)) / 8;
      write(0x80 | bytes);
      for (int i = bytes - 1; i >= 0; i--) {
        write(n >>> (8 * i));
      }
    }
    write(content, 0, n);
  }

  /**
   * The same as wrap.
   */
  public void writeTag(int tag) {
    wrap(tag);
  }
}

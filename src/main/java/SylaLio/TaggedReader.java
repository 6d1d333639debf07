package SylaLio;

import java.util.Arrays;

/**
 * Reads one DER element: checks its tag and keeps its contents.
 */
class TaggedReader {

  private int expected = -1;

  byte[] content;

  void expectTag(int tag) {
    expected = tag;
  }

  /**
   * Reads the element at index and returns the index after it.
   */
  int read(byte[] buf, int index) {
    if (index + 2 > buf.length || (expected >= 0 && (buf[index] & 0xff) != expected)) {
      throw new CryptoCodeException(220, String.format("Expected tag %02X at %d.", expected, index));
    }
    int p = index + 2;
    int len = buf[index + 1] & 0xff;
    if (len > 0x80) {
      int n = len & 0x7f;
      len = 0;
      for (int i = 0; i < n && p < buf.length; i++) {
        len = len << 8 | (buf[p++] & 0xff);
      }
    }
    if (len < 0 || len > buf.length - p) {
      throw new CryptoCodeException(220, "Element length exceeds the data.");
    }
    content = Arrays.copyOfRange(buf, p, p + len);
    return p + len;
  }
}

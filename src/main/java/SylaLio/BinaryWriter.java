package SylaLio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Writes records to a byte buffer: each is the tag, the record's kind byte, the data length as
 * encodeLong gives it, then the data. Data longer than the size goes in several records.
 */
public class BinaryWriter {

  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private byte[] tag = new byte[0];
  private int size = Integer.MAX_VALUE;

  /**
   * value in base 128, low digits first, the high bit set on every byte but the last.
   */
  public byte[] encodeLong(long value) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    while ((value & ~0x7FL) != 0) {
      b.write((int) (value & 0x7F) | 0x80);
      value >>>= 7;
    }
    b.write((int) value);
    return b.toByteArray();
  }

  public void setTag(byte[] tag) {
    this.tag = tag;
  }

  /**
   * The most data bytes one record holds.
   */
  public void setSize(int size) {
    this.size = size;
  }

  public byte[] encodeText(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  public byte[] encodeBytes(byte[] data) {
    return data.clone();
  }

  /**
   * The bytes that base64 text stands for.
   */
  public byte[] encodeEncoded(String base64) {
    return Base64.getDecoder().decode(base64);
  }

  public void writeRecord(byte[] data, int kind) {
    int offset = 0;
    do {
      int n = Math.min(size, data.length - offset);
      out.writeBytes(tag);
      out.write(kind);
      out.writeBytes(encodeLong(n));
      out.write(data, offset, n);
      offset += n;
    } while (offset < data.length);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}

package SylaLio;

import java.util.Arrays;

/**
 * The bytes of QUIC frames, with RFC 9000 variable-length integers: written at the end, read from
 * a position that starts at 0.
 */
class FrameBuffer {

  private byte[] data;
  private int size;
  private int position;

  FrameBuffer() {
    this(new byte[0]);
  }

  FrameBuffer(byte[] bytes) {
    data = bytes;
    size = bytes.length;
  }

  byte[] toByteArray() {
    return Arrays.copyOf(data, size);
  }

  /**
   * Reads a variable-length integer: the top two bits of its first byte give its length, 1, 2, 4
   * or 8 bytes.
   */
  long readVarLong() {
    need(1);
    int length = 1 << ((data[position] & 0xff) >> 6);
    need(length);
    long v = data[position++] & 0x3f;
    for (int i = 1; i < length; i++) {
      v = v << 8 | (data[position++] & 0xff);
    }
    return v;
  }

  byte[] readBytes(int length) {
    need(length);
    position += length;
    return Arrays.copyOfRange(data, position - length, position);
  }

  void writeVarInt(int value) {
    writeVarLong(value);
  }

  /**
   * Writes value in the fewest bytes; it must be below 2^62.
   */
  void writeVarLong(long value) {
    if (value < 0 || value >= 1L << 62) {
      throw new IllegalArgumentException("Value out of varint range: " + value);
    }
    int length = value < 1 << 6 ? 1 : value < 1 << 14 ? 2 : value < 1L << 30 ? 4 : 8;
    byte[] b = new byte[length];
    for (int i = length - 1; i >= 0; i--, value >>>= 8) {
      b[i] = (byte) value;
    }
    b[0] |= (byte) (Integer.numberOfTrailingZeros(length) << 6);
    writeBytes(b);
  }

  void writeBytes(byte[] bytes) {
    if (size + bytes.length > data.length) {
      data = Arrays.copyOf(data, Math.max(2 * data.length, size + bytes.length));
    }
    System.arraycopy(bytes, 0, data, size, bytes.length);
    size += bytes.length;
  }

  private void need(int length) {
    if (length < 0 || position + length > size) {
      throw new IllegalStateException("Frame data ends before the field.");
    }
  }
}

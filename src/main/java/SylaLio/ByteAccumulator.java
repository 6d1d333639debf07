package SylaLio;

import java.io.ByteArrayOutputStream;

/**
 * A ByteSink and OutputChannel that keeps every byte written, in order.
 */
class ByteAccumulator extends ByteSink implements OutputChannel {

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  @Override
  public void write(byte[] value) {
    bytes.write(value, 0, value.length);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    bytes.write(b, off, len);
  }

  /**
   * The low 8 bits of b.
   */
  @Override
  public void writeByte(int b) {
    bytes.write(b);
  }

  public void append(byte b) {
    bytes.write(b);
  }

  public byte[] toByteArray() {
    return bytes.toByteArray();
  }
}

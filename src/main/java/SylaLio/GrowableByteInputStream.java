package SylaLio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one byte at a time from an in-memory buffer, and that buffer can be replaced by a larger
 * copy.
 */
class GrowableByteInputStream extends InputStream implements ByteSource
{
  int position = 0;
  byte[] buffer = null;

  public GrowableByteInputStream(byte[] inBuffer)
  {
    buffer = inBuffer;
  }

  public void append(byte[] inBuffer, int offset, int inLength)
  {
    // The buffer is reallocated to exactly inLength bytes more; the new bytes go after those held.
    if(inLength > 0)
    {
      byte[] temp = new byte[buffer.length];
      System.arraycopy(buffer, 0, temp, 0, buffer.length);
      buffer = new byte[(temp.length + inLength)];
      System.arraycopy(temp, 0, buffer, 0, temp.length);
    }
    System.arraycopy(inBuffer, offset, buffer, buffer.length - inLength, inLength);
  }

  @Override
  public int read()
  {
    // drop already consumed bytes once the read position grows large
    if(position > 65536)
    {
      byte[] tempBuffer = new byte[buffer.length - position];
      System.arraycopy(buffer, position, tempBuffer, 0, buffer.length - position);
      buffer = tempBuffer;
      position = 0;
    }
    // Masking with 0xff gives 0 to 255, so a byte value is never mistaken for -1 at end of data.
    return (position < buffer.length) ? buffer[position++] & 0xff : -1;
  }

  @Override
  public int readByte()
  {
    return read();
  }

  @Override
  public int read(byte b[]) throws IOException
  {
    return read(b, 0, b.length);
  }

  /**
   * Returns the number of bytes copied before the data ran out, which is -1 when nothing is left. A
   * null b consumes and discards bytes.
   */
  @Override
  public int read(byte b[], int off, int len)
  {
    int c;

    for(int i = 0; i < len; i++)
    {
      c = read();

      if(c == -1)
      {
        return i == 0 ? -1 : i;
      }

      if(b != null)
      {
        b[off + i] = (byte)c;
      }
    }

    return len;
  }
}

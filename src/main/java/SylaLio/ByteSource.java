package SylaLio;

import java.io.IOException;

/**
 * Where bytes are read from, one at a time or a block at a time; both give -1 at the end.
 */
interface ByteSource {

  /**
   * The next byte, 0 to 255, or -1 at the end.
   */
  int readByte() throws IOException;

  /**
   * Up to len bytes into b at off: the count read, or -1 at the end.
   */
  int read(byte[] b, int off, int len);
}

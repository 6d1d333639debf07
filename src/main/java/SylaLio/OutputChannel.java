package SylaLio;

import java.io.IOException;

/**
 * Where bytes are written to, one at a time or a block at a time.
 */
interface OutputChannel {

  void writeByte(int b) throws IOException;

  void write(byte[] b, int off, int len);
}

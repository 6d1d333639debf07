/*
 * Adapts a ByteSource to InputStream by passing single-byte and bulk reads straight to it, so
 * end-of-stream results come from the ByteSource.
 */
package SylaLio;

import java.io.IOException;
import java.io.InputStream;

class ReaderInputStream extends InputStream
{
   private ByteSource reader = null;

  ReaderInputStream(ByteSource reader)
   {
      this.reader = reader;
   }

   @Override
   public int read() throws IOException
   {
      return reader.readByte();
   }

   @Override
   public int read(byte[] buffer, int offset, int len)
   {
      return reader.read(buffer, offset, len);
   }
}

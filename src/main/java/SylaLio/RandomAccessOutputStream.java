/*
 * OutputStream that writes to a file through RandomAccessFile and allows seeking between writes.
 * The file is either appended to or started fresh. Once close has run, write, seek and length
 * throw IOException.
 */
package SylaLio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class RandomAccessOutputStream extends OutputStream
{
  private RandomAccessFile file = null;

  /**
   * A missing file is created. An existing file is deleted and recreated when append is false, or
   * opened with the position at its end when append is true. Each failed create or delete throws
   * IOException.
   */
  public RandomAccessOutputStream(String filePath, boolean append) throws IOException
  {
    File diskFile = new File(filePath);

    if(!diskFile.exists())
    {
      boolean ok = diskFile.createNewFile();
      if(ok)
      {
        file = new RandomAccessFile(filePath, "rw");
      }
      else
      {
        throw new IOException("Failed to create file.");
      }
    }
    else
    {
      if(!append)
      {
        boolean ok = diskFile.delete();
        if(ok)
        {
          ok = diskFile.createNewFile();
          if(ok)
          {
            file = new RandomAccessFile(filePath, "rw");
          }
          else
          {
            throw new IOException("Failed to create file.");
          }
        }
        else
        {
          throw new IOException("Failed to delete old file.");
        }
      }
      else
      {
        file = new RandomAccessFile(filePath, "rw");
        // Seeking to the current length makes later writes go after the existing bytes.
        seek(length());
      }
    }
  }

  @Override
  public void write(int b) throws IOException
  {
    byte[] byteArray = new byte[1];
    // Only the low 8 bits of b are written, so 0x141 writes 0x41.
    byteArray[0] = (byte)(b & 0xFF);
    write(byteArray, 0, byteArray.length);
  }

  @Override
  public void write(byte b[], int off, int len) throws IOException
  {
    if(file == null)
      throw new IOException("The file is closed.");
    file.write(b, off, len);
  }

  @Override
  public void close() throws IOException
  {
    if(file != null)
    {
      file.close();
      // Setting the field to null makes a second close do nothing.
      file = null;
    }
  }

  public void seek(long position) throws IOException
  {
    if(file == null)
      throw new IOException("The file is closed.");
    file.seek(position);
  }

  public long length() throws IOException
  {
    if(file == null)
      throw new IOException("The file is closed.");
    return file.length();
  }

}

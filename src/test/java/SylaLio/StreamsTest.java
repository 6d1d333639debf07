/*
 * Tests three small stream helpers one at a time. The first is a byte input that can be appended
 * to while it is being read. The second is a quoted-printable decoder fed in chunks that split its
 * escapes. The third is a file output stream that either appends or starts the file empty.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamsTest {

  @Test
  void appendedBytesFollowTheUnreadOnesAndTheEndIsSeen() throws IOException {
    GrowableByteInputStream in = new GrowableByteInputStream("ab".getBytes());
    assertEquals('a', in.read());
    // Only the first 2 bytes of "cd!" are appended, so after 'a' has been read the reader sees bcd
    // and then the end; the ! never arrives.
    in.append("cd!".getBytes(), 0, 2);
    BufferedReader r = new BufferedReader(new InputStreamReader(new ReaderInputStream(in), StandardCharsets.US_ASCII));
    assertEquals("bcd", r.readLine());
    assertNull(r.readLine());
  }

  @Test
  void quotedPrintableDecodesAcrossChunksIntoAForwardedStream() throws IOException {
    QuotedPrintableDecoder qp = new QuotedPrintableDecoder();
    ByteAccumulator sink = new ByteAccumulator();
    OutputStream out = new ForwardingOutputStream(sink);
    // The chunk boundaries fall inside escapes (c= then 3d), so the decoder must carry partial
    // input between calls; lower-case hex is accepted.
    for (String chunk : new String[] {"a=3Db=\r\nc=", "3d x==\r\n41", "=e9"}) {
      out.write(qp.decode(chunk.getBytes(), 0, chunk.length()));
    }
    out.write('!');
    assertEquals("a=bc= xA\u00e9!", new String(sink.toByteArray(), StandardCharsets.ISO_8859_1));
    // 4G is not a pair of hex digits, so decoding fails with CryptoCodeException.
    assertThrows(CryptoCodeException.class, () -> qp.decode("=4G".getBytes(), 0, 3));
  }

  @Test
  void randomAccessFileIsAppendedToOrStartedEmpty(@TempDir Path dir) throws IOException {
    String f = dir.resolve("x.log").toString();
    try (RandomAccessOutputStream o = new RandomAccessOutputStream(f, false)) {
      o.write("hello".getBytes());
      // seek(0) followed by a one-byte write overwrites h in place, giving Jello.
      o.seek(0);
      o.write('J');
    }
    try (RandomAccessOutputStream o = new RandomAccessOutputStream(f, true)) {
      o.write(" world".getBytes());
    }
    assertEquals("Jello world", Files.readString(Path.of(f)));
    // Opening with false starts from an empty file. After close, any write must fail with
    // IOException.
    RandomAccessOutputStream o = new RandomAccessOutputStream(f, false);
    assertEquals(0, o.length());
    o.close();
    assertThrows(IOException.class, () -> o.write(1));
  }
}

package SylaLio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class QuicTest {

  @Test
  void cryptoFrame() {
    FrameBuffer out = new FrameBuffer();
    new CryptoFrame(5, new byte[] {9, 9, 9}).writeTo(out);
    // RFC 9000 A.1 varints: 8, 4, 2 and 1 byte long
    new CryptoFrame(151288809941952652L, new byte[15293]).writeTo(out);
    new CryptoFrame(494878333, new byte[37]).writeTo(out);
    byte[] bytes = out.toByteArray();
    assertEquals("060503090909", HexFormat.of().formatHex(bytes, 0, 6));
    assertEquals("06c2197c5eff14e88c7bbd", HexFormat.of().formatHex(bytes, 6, 17));
    assertEquals("069d7f3e7d25", HexFormat.of().formatHex(bytes, 17 + 15293, 17 + 15293 + 6));

    FrameBuffer in = new FrameBuffer(bytes);
    for (long offset : new long[] {5, 151288809941952652L, 494878333}) {
      assertEquals(6, in.readVarLong());
      CryptoFrame f = new CryptoFrame();
      f.readFrom(in);
      assertEquals(offset, f.offset);
    }
    // a frame cut short
    FrameBuffer cut = new FrameBuffer(new byte[] {5, 3, 9});
    assertThrows(IllegalStateException.class, () -> new CryptoFrame().readFrom(cut));
  }

  @Test
  void rttEstimator() {
    RttEstimator rtt = new RttEstimator();
    assertEquals(333 + 4 * 166 + 25, rtt.computeTimeout(25));
    // RFC 9002 5.3: rttvar takes the smoothed RTT from before the sample
    int[] samples = {100, 180, 120, 300};
    int[] vars = {50, 57, 45, 81};
    int[] smoothed = {100, 110, 111, 134};
    for (int i = 0; i < 4; i++) {
      rtt.addSample(samples[i], 0);
      assertEquals(vars[i], rtt.getRttVar());
      assertEquals(smoothed[i], rtt.getSmoothedRtt());
    }
    // the ack delay comes off a sample above min_rtt + delay
    rtt = new RttEstimator();
    rtt.addSample(100, 0);
    rtt.addSample(150, 20);
    assertEquals(103, rtt.getSmoothedRtt());
    // a steady RTT brings rttvar to 0 and the timeout to srtt + 1 ms + max_ack_delay
    for (int i = 0; i < 30; i++) {
      rtt.addSample(100, 0);
    }
    assertEquals(0, rtt.getRttVar());
    assertEquals(100 + 1 + 25, rtt.computeTimeout(25));
  }
}

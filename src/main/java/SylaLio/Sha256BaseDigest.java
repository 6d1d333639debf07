/*
 * Runs the SHA-256 compression on each 64-byte block BlockDigest hands in, adding each result into
 * state. output writes the state words big-endian, cut to outputBits/8 bytes. A subclass sets
 * outputBits and the starting words around resetState, which initDigest calls; copyTo lets a
 * second digest continue from the same point without disturbing this one.
 */
package SylaLio;

import java.util.Arrays;

/**
 * The SHA-256 engine (FIPS 180-4) over 32-bit state words. Subclasses set outputBits and the
 * starting words in resetState; the output is the state cut to outputBits.
 */
abstract class Sha256BaseDigest extends BlockDigest {

  /**
   * One constant per round, read as K[t] in the 64 rounds of compress.
   */
  private static final int[] K = {
      0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
      0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
      0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
      0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
      0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
      0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
      0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
      0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2,  };

  protected int outputBits = 256;
  protected int[] state = new int[8];

  protected Sha256BaseDigest() {
    super(64, 8);
  }

  /**
   * Empties the pending block and the byte count; subclasses then set the starting words.
   */
  public void resetState() {
    resetBuffer();
    // digestLength follows outputBits at this moment, so a subclass sets outputBits first; 256
    // gives 32 bytes.
    digestLength = outputBits / 8;
  }

  @Override
  public void initDigest() {
    resetState();
  }

  @Override
  protected byte[] output() {
    byte[] out = new byte[outputBits / 8];
    for (int i = 0; i < out.length; i++) {
      // Big-endian: byte i is byte i%4 of word i/4, so i=5 takes state[1]>>>16. An outputBits of
      // 224 gives 28 bytes, drawn from state[0..6] only.
      out[i] = (byte) (state[i / 4] >>> (24 - 8 * (i % 4)));
    }
    return out;
  }

  /**
   * Gives d this digest's state, pending block and count, so d goes on from the same point.
   */
  protected void copyTo(Sha256BaseDigest d) {
    d.outputBits = outputBits;
    d.digestLength = digestLength;
    // A clone, so blocks later fed to either digest leave the other's words unchanged.
    d.state = state.clone();
    copyBufferTo(d);
  }

  @Override
  protected void compress(byte[] block) {
    int[] w = new int[64];
    for (int t = 0; t < 16; t++) {
      // The first 16 schedule words are the block's 64 bytes read four at a time, big-endian; &
      // 0xff stops a negative byte from sign-extending into the higher bits.
      w[t] = (block[4 * t] & 0xff) << 24 | (block[4 * t + 1] & 0xff) << 16 | (block[4 * t + 2] & 0xff) << 8 | (block[4 * t + 3] & 0xff);
    }
    for (int t = 16; t < 64; t++) {
      int s0 = Integer.rotateRight(w[t - 15], 7) ^ Integer.rotateRight(w[t - 15], 18) ^ (w[t - 15] >>> 3);
      int s1 = Integer.rotateRight(w[t - 2], 17) ^ Integer.rotateRight(w[t - 2], 19) ^ (w[t - 2] >>> 10);
      // int addition wraps, which gives the modulo 2^32 sum each word needs.
      w[t] = w[t - 16] + s0 + w[t - 7] + s1;
    }
    int[] v = Arrays.copyOf(state, 8);
    for (int t = 0; t < 64; t++) {
      int e = v[4], a = v[0];
      int t1 = v[7] + (Integer.rotateRight(e, 6) ^ Integer.rotateRight(e, 11) ^ Integer.rotateRight(e, 25)) + ((e & v[5]) ^ (~e & v[6])) + K[t] + w[t];
      int t2 = (Integer.rotateRight(a, 2) ^ Integer.rotateRight(a, 13) ^ Integer.rotateRight(a, 22)) + ((a & v[1]) ^ (a & v[2]) ^ (v[1] & v[2]));
      // Shifts the working words up one place, dropping v[7]; e, a and the v[5..7] used in t1 were
      // read before the shift.
      System.arraycopy(v, 0, v, 1, 7);
      v[4] += t1;
      v[0] = t1 + t2;
    }
    for (int i = 0; i < 8; i++) {
      // The block's result is added into the running state rather than replacing it.
      state[i] += v[i];
    }
  }
}

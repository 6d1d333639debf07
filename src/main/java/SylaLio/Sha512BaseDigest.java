/*
 * Runs the SHA-512 compression on each 128-byte block BlockDigest hands in, adding each result
 * into state. output writes the 64-bit state words big-endian, cut to digestBits/8 bytes. A
 * subclass sets digestBits and the starting words around reset, which initDigest calls.
 * copyStateTo hands another instance this one's state, pending block and count, so it can go on
 * from a shared prefix while this digest keeps going on its own.
 */
package SylaLio;

import java.util.Arrays;

/**
 * The SHA-512 engine (FIPS 180-4) over 64-bit state words. Subclasses set digestBits and the
 * starting words in reset; the output is the state cut to digestBits.
 */
abstract class Sha512BaseDigest extends BlockDigest {

  /**
   * One constant per round, read as K[t] in the 80 rounds of compress.
   */
  private static final long[] K = {
      0x428a2f98d728ae22L, 0x7137449123ef65cdL, 0xb5c0fbcfec4d3b2fL, 0xe9b5dba58189dbbcL,
      0x3956c25bf348b538L, 0x59f111f1b605d019L, 0x923f82a4af194f9bL, 0xab1c5ed5da6d8118L,
      0xd807aa98a3030242L, 0x12835b0145706fbeL, 0x243185be4ee4b28cL, 0x550c7dc3d5ffb4e2L,
      0x72be5d74f27b896fL, 0x80deb1fe3b1696b1L, 0x9bdc06a725c71235L, 0xc19bf174cf692694L,
      0xe49b69c19ef14ad2L, 0xefbe4786384f25e3L, 0x0fc19dc68b8cd5b5L, 0x240ca1cc77ac9c65L,
      0x2de92c6f592b0275L, 0x4a7484aa6ea6e483L, 0x5cb0a9dcbd41fbd4L, 0x76f988da831153b5L,
      0x983e5152ee66dfabL, 0xa831c66d2db43210L, 0xb00327c898fb213fL, 0xbf597fc7beef0ee4L,
      0xc6e00bf33da88fc2L, 0xd5a79147930aa725L, 0x06ca6351e003826fL, 0x142929670a0e6e70L,
      0x27b70a8546d22ffcL, 0x2e1b21385c26c926L, 0x4d2c6dfc5ac42aedL, 0x53380d139d95b3dfL,
      0x650a73548baf63deL, 0x766a0abb3c77b2a8L, 0x81c2c92e47edaee6L, 0x92722c851482353bL,
      0xa2bfe8a14cf10364L, 0xa81a664bbc423001L, 0xc24b8b70d0f89791L, 0xc76c51a30654be30L,
      0xd192e819d6ef5218L, 0xd69906245565a910L, 0xf40e35855771202aL, 0x106aa07032bbd1b8L,
      0x19a4c116b8d2d0c8L, 0x1e376c085141ab53L, 0x2748774cdf8eeb99L, 0x34b0bcb5e19b48a8L,
      0x391c0cb3c5c95a63L, 0x4ed8aa4ae3418acbL, 0x5b9cca4f7763e373L, 0x682e6ff3d6b2b8a3L,
      0x748f82ee5defb2fcL, 0x78a5636f43172f60L, 0x84c87814a1f0ab72L, 0x8cc702081a6439ecL,
      0x90befffa23631e28L, 0xa4506cebde82bde9L, 0xbef9a3f7b2c67915L, 0xc67178f2e372532bL,
      0xca273eceea26619cL, 0xd186b8c721c0c207L, 0xeada7dd6cde0eb1eL, 0xf57d4f7fee6ed178L,
      0x06f067aa72176fbaL, 0x0a637dc5a2c898a6L, 0x113f9804bef90daeL, 0x1b710b35131c471bL,
      0x28db77f523047d84L, 0x32caab7b40c72493L, 0x3c9ebe0a15c9bebcL, 0x431d67c49c100d4cL,
      0x4cc5d4becb3e42b6L, 0x597f299cfc657e2aL, 0x5fcb6fab3ad6faecL, 0x6c44198c4a475817L,  };

  protected int digestBits = 512;
  protected long[] state = new long[8];

  protected Sha512BaseDigest() {
    super(128, 16);
  }

  /**
   * Empties the pending block and the byte count; subclasses then set the starting words.
   */
  public void reset() {
    resetBuffer();
    // digestLength follows digestBits at this moment, so a subclass sets digestBits first; 512
    // gives 64 bytes and 384 gives 48.
    digestLength = digestBits / 8;
  }

  @Override
  public void initDigest() {
    reset();
  }

  @Override
  protected byte[] output() {
    byte[] out = new byte[digestBits / 8];
    for (int i = 0; i < out.length; i++) {
      // Big-endian: byte i is byte i%8 of word i/8, so i=9 takes state[1]>>>48. A digestBits of
      // 384 writes only state[0..5].
      out[i] = (byte) (state[i / 8] >>> (56 - 8 * (i % 8)));
    }
    return out;
  }

  /**
   * Gives d this digest's state, pending block and count, so d goes on from the same point.
   */
  protected void copyStateTo(Sha512BaseDigest d) {
    d.digestBits = digestBits;
    d.digestLength = digestLength;
    // A clone, so blocks later fed to either digest leave the other's words unchanged.
    d.state = state.clone();
    copyBufferTo(d);
  }

  @Override
  protected void compress(byte[] block) {
    long[] w = new long[80];
    for (int t = 0; t < 16; t++) {
      for (int i = 0; i < 8; i++) {
        // w[t] starts at 0, so eight shift-and-or steps leave bytes 8t to 8t+7 in big-endian
        // order; & 0xff keeps a negative byte from filling the high bits with ones.
        w[t] = w[t] << 8 | (block[8 * t + i] & 0xff);
      }
    }
    for (int t = 16; t < 80; t++) {
      long s0 = Long.rotateRight(w[t - 15], 1) ^ Long.rotateRight(w[t - 15], 8) ^ (w[t - 15] >>> 7);
      long s1 = Long.rotateRight(w[t - 2], 19) ^ Long.rotateRight(w[t - 2], 61) ^ (w[t - 2] >>> 6);
      // long addition wraps, which gives the modulo 2^64 sum each word needs.
      w[t] = w[t - 16] + s0 + w[t - 7] + s1;
    }
    long[] v = Arrays.copyOf(state, 8);
    for (int t = 0; t < 80; t++) {
      long e = v[4], a = v[0];
      long t1 = v[7] + (Long.rotateRight(e, 14) ^ Long.rotateRight(e, 18) ^ Long.rotateRight(e, 41)) + ((e & v[5]) ^ (~e & v[6])) + K[t] + w[t];
      long t2 = (Long.rotateRight(a, 28) ^ Long.rotateRight(a, 34) ^ Long.rotateRight(a, 39)) + ((a & v[1]) ^ (a & v[2]) ^ (v[1] & v[2]));
      // Shifts the working words up one place, dropping v[7]; e, a and the v[5..7] used in t1 were
      // read before the shift, and v[4] and v[0] then take the new values.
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

package SylaLio;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * GCM's GHASH (NIST SP 800-38D): init takes the AES key and derives the hash key H = E(K, 0^128);
 * products are in GF(2^128).
 */
class GcmMultiplier {

  private Cipher cipher;
  private long h0;
  private long h1;

  void init(byte[] key) {
    try {
      cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
      ByteBuffer h = ByteBuffer.wrap(encryptBlock(new byte[16]));
      h0 = h.getLong();
      h1 = h.getLong();
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  byte[] encryptBlock(byte[] block) throws GeneralSecurityException {
    return cipher.doFinal(block);
  }

  /**
   * GHASH of a and c, each zero-padded to whole blocks, then of a block of their bit lengths.
   */
  byte[] ghash(byte[] a, byte[] c) {
    long[] y = new long[2];
    absorb(y, a);
    absorb(y, c);
    y[0] ^= a.length * 8L;
    y[1] ^= c.length * 8L;
    multiply(y);
    return ByteBuffer.allocate(16).putLong(y[0]).putLong(y[1]).array();
  }

  private void absorb(long[] y, byte[] data) {
    for (int i = 0; i < data.length; i += 16) {
      ByteBuffer b = ByteBuffer.wrap(Arrays.copyOfRange(data, i, i + 16));
      y[0] ^= b.getLong();
      y[1] ^= b.getLong();
      multiply(y);
    }
  }

  /**
   * y = y * H, in GCM's bit order (the first bit is the highest of y[0]).
   */
  private void multiply(long[] y) {
    long z0 = 0, z1 = 0, v0 = h0, v1 = h1;
    for (int i = 0; i < 128; i++) {
      if ((y[i >> 6] >>> (63 - (i & 63)) & 1) != 0) {
        z0 ^= v0;
        z1 ^= v1;
      }
      long r = (v1 & 1) != 0 ? 0xE100000000000000L : 0;
      v1 = v1 >>> 1 | v0 << 63;
      v0 = v0 >>> 1 ^ r;
    }
    y[0] = z0;
    y[1] = z1;
  }
}

package SylaLio;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Base of the decrypting AEAD ciphers. reset gives the IV, the AAD and the expected tag; doFinal
 * puts the ciphertext in buffer, calls decrypt() and, with tagEnabled, refuses a tag that does not
 * match. Of the constructor's sizes only tagLength (bits) is used; GCM fixes the rest.
 */
abstract class GcmBaseCipher {

  protected boolean tagEnabled;
  protected boolean finalised;
  protected boolean aadEnabled;
  protected byte[] buffer;
  protected Engine engine = new Engine();
  private byte[] aad = new byte[0];
  private byte[] mac;

  GcmBaseCipher(byte[] iv, int blockSize, int outputSize, int ivLength, int tagLength, int paddingVal) {
    engine.iv = iv;
    engine.tagBits = tagLength;
  }

  /**
   * Starts a message: its IV, AAD and expected tag; ivLength (bits) is informational.
   */
  public void reset(byte[] iv, byte[] aad, byte[] mac, int ivLength) throws CryptoException {
    engine.iv = iv;
    this.aad = aad;
    this.mac = mac;
  }

  public byte[] doFinal(byte[] in, int inOff, int len) throws Exception {
    buffer = Arrays.copyOfRange(in, inOff, inOff + len);
    engine.aad = aadEnabled && aad != null ? aad : new byte[0];
    decrypt();
    if (tagEnabled && !MessageDigest.isEqual(engine.tag, mac)) {
      throw new CryptoCodeException(2001, "Failed to decrypt: invalid cipher/tag.");
    }
    return buffer;
  }

  protected abstract void decrypt() throws Exception;

  /**
   * GCM decryption (NIST SP 800-38D) in place: GHASH over the AAD and ciphertext, then counter
   * mode from the IV's first counter block. tag is the tag computed.
   */
  static class Engine {

    byte[] iv;
    byte[] aad;
    byte[] tag;
    int tagBits;

    void process(byte[] buffer, GcmMultiplier m) throws GeneralSecurityException {
      byte[] j0 = iv.length == 12 ? Arrays.copyOf(iv, 16) : m.ghash(new byte[0], iv);
      if (iv.length == 12) {
        j0[15] = 1;
      }
      byte[] s = m.ghash(aad, buffer);
      byte[] counter = j0.clone();
      for (int i = 0; i < buffer.length; i += 16) {
        int j = 15;
        while (j >= 12 && ++counter[j] == 0) {
          j--;
        }
        byte[] k = m.encryptBlock(counter);
        for (j = 0; j < 16 && i + j < buffer.length; j++) {
          buffer[i + j] ^= k[j];
        }
      }
      byte[] t = m.encryptBlock(j0);
      for (int i = 0; i < 16; i++) {
        t[i] ^= s[i];
      }
      tag = Arrays.copyOf(t, tagBits / 8);
    }
  }
}

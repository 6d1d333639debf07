package SylaLio;

import java.util.Arrays;

/**
 * Decrypting block-cipher base. Modes: 1 CBC, 2 ECB, 3 OFB, 4 CFB (whole-block feedback).
 * process() runs the block cipher over buffer in place: inverse for CBC and ECB, forward for OFB
 * and CFB, whose keystream it gives. padding 0 is none, any other PKCS#7, removed when
 * paddingEnabled.
 */
abstract class BaseCipher {

  protected byte[] iv;
  protected int blockSize;
  protected int mode;
  protected boolean initialized;
  protected boolean paddingEnabled;
  protected byte[] buffer;

  BaseCipher(byte[] iv, int blockSize, int outputSize, int mode, int padding, int paddingVal) {
    this.iv = iv;
    this.blockSize = blockSize;
    this.mode = mode;
    paddingEnabled = padding != 0;
  }

  /**
   * Decrypts data, starting from iv.
   */
  public byte[] decrypt(byte[] data) throws Exception {
    if (!initialized) {
      throw new CryptoException("The cipher is not initialized.");
    }
    byte[] out = new byte[data.length];
    byte[] feedback = iv;
    for (int i = 0; i < data.length; i += blockSize) {
      byte[] in = Arrays.copyOfRange(data, i, i + blockSize);
      buffer = mode == 1 || mode == 2 ? in.clone() : feedback.clone();
      process();
      for (int j = 0; j < blockSize && i + j < data.length; j++) {
        out[i + j] = (byte) (buffer[j] ^ (mode == 1 ? feedback[j] : mode == 2 ? 0 : in[j]));
      }
      feedback = mode == 3 ? buffer : in;
    }
    if (paddingEnabled) {
      int n = data.length == 0 ? 0 : out[out.length - 1] & 0xff;
      if (n < 1 || n > blockSize) {
        throw new CryptoException("Invalid padding.");
      }
      out = Arrays.copyOf(out, out.length - n);
    }
    return out;
  }

  protected abstract void process() throws Exception;
}

package SylaLio;

/**
 * Base of the AEAD ciphers: the allowed key, IV and tag sizes in bits, the key and IV in use and
 * the tag of the last message; newEncryptor and newDecryptor start a message.
 */
abstract class AbstractAeadCipher {

  protected SizeRange[] keySizes;
  protected SizeRange[] ivSizes;
  protected SizeRange[] tagSizes;
  protected int keySize;
  protected int defaultKeySize;
  protected int defaultTagSize;
  protected int ivLength;
  protected byte[] key;
  protected byte[] iv;
  protected byte[] tag;

  public void setIvLength(int bits) {
    ivLength = bits;
  }

  public void setKey(byte[] key) {
    this.key = key;
  }

  public void setIv(byte[] iv) {
    this.iv = iv;
  }

  /**
   * The tag size in bits.
   */
  public int getMacSize() {
    return defaultTagSize;
  }

  public abstract void generateKey() throws CryptoException;

  public abstract void generateIv() throws CryptoException;

  public abstract AeadStream newEncryptor(byte[] key, byte[] iv, byte[] aad) throws CryptoException;

  public abstract AeadStream newDecryptor(byte[] key, byte[] iv, byte[] aad, byte[] tag) throws CryptoException;
}

package SylaLio;

/**
 * Base of the encrypting AEAD streams, which encrypt in encrypt(); the sizes are the subclass's.
 */
abstract class AeadEncryptorBase {

  protected boolean tagEnabled;
  protected boolean finalised;
  protected boolean aadEnabled;

  AeadEncryptorBase(byte[] iv, int blockSize, int outputSize, int ivLength, int tagLength, int paddingVal) {
  }

  protected abstract void encrypt() throws Exception;
}

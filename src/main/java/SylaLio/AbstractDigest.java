package SylaLio;

/**
 * Base of the digests: initDigest starts a hash, update feeds it and doFinal returns it and
 * starts the next. digestLength is the output length in bytes.
 */
abstract class AbstractDigest {

  protected int digestLength;

  public abstract void initDigest() throws DigestException;

  protected abstract void update(byte[] buffer, int offset, int length) throws DigestException;

  protected abstract byte[] doFinal() throws DigestException;
}

package SylaLio;

/**
 * One AEAD message in either direction: update passes data through, doFinal ends the message; the
 * tag is the one computed (encrypting) or expected (decrypting).
 */
interface AeadStream {

  int update(byte[] in, int inOff, int len, byte[] out, int outOff) throws Exception;

  byte[] doFinal(byte[] in, int inOff, int len) throws Exception;

  byte[] getTag();

  void setTag(byte[] tag);
}

package SylaLio;

/**
 * A checked error of the crypto building blocks.
 */
public class CryptoException extends Exception {

  public CryptoException(String message) {
    super(message);
  }
}

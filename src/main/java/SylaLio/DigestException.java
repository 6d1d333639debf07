package SylaLio;

/**
 * A digest that cannot be created or run.
 */
public class DigestException extends Exception {

  public DigestException(String message) {
    super(message);
  }
}

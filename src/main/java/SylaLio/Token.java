package SylaLio;

/**
 * A token of SQL text.
 */
public class Token {

  private final String text;

  public Token(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  /**
   * True when the token is the text, in any case.
   */
  public boolean is(String s) {
    return text.equalsIgnoreCase(s);
  }
}

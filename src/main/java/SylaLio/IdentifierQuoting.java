package SylaLio;

/**
 * How a dialect quotes names: a String.format pattern with one %s, such as "\"%s\"". The parameter
 * pattern and the flags are not used by the dialects here.
 */
public class IdentifierQuoting {

  private final String format;

  public IdentifierQuoting(String format, String parameterFormat, boolean... flags) {
    this.format = format;
  }

  /**
   * The text before and the text after a name.
   */
  public String[] getQuoteChars() {
    int i = format.indexOf("%s");
    return new String[] {format.substring(0, i), format.substring(i + 2)};
  }

  /**
   * The name, already escaped, in its quotes.
   */
  public String apply(String name) {
    return String.format(format, name);
  }
}

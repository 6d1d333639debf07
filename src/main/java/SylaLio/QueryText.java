package SylaLio;

/**
 * The text of a SQL statement.
 */
public class QueryText {

  private final String text;

  private QueryText(String text) {
    this.text = text;
  }

  public static QueryText of(String text) {
    return new QueryText(text);
  }

  public String getText() {
    return text;
  }
}

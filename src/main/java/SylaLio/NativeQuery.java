package SylaLio;

/**
 * A statement given to a database as it is written, and how many rows it fetches at a time.
 */
public class NativeQuery {

  private final QueryText text;
  private final int fetchSize;

  public NativeQuery(QueryText text, int fetchSize) {
    this.text = text;
    this.fetchSize = fetchSize;
  }

  public String getText() {
    return text.getText();
  }

  public int getFetchSize() {
    return fetchSize;
  }
}

package SylaLio;

/**
 * Where a CSV read is, for its error messages.
 */
public class CsvContext {

  private int line = 1;

  public CsvContext(ConnectionProperties properties) {
  }

  public void newLine() {
    line++;
  }

  public int getLine() {
    return line;
  }
}

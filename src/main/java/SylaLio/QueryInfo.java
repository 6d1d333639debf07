package SylaLio;

/**
 * The statement an operation runs for.
 */
public class QueryInfo {

  private final SqlStatement command;

  public QueryInfo(SqlStatement command) {
    this.command = command;
  }

  public SqlStatement getCommand() {
    return command;
  }

  /**
   * The query whose rows a SELECT command reads: its own, as the driver's SELECTs read one table.
   */
  public QueryInfo getSource() {
    return this;
  }

  /**
   * The request a source is read through other than the service's own; the driver's tables have
   * none, so null.
   */
  public RequestSource getRequest() {
    return null;
  }
}

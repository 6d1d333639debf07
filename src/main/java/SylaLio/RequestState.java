package SylaLio;

/**
 * The state of the request being run: the columns it selects.
 */
public class RequestState {

  private final ColumnList<String> columns;

  public RequestState(ColumnList<String> columns) {
    this.columns = columns;
  }

  public ColumnList<String> getColumns() {
    return columns;
  }
}

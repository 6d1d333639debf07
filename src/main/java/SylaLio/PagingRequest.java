package SylaLio;

/**
 * The selected columns and the LIMIT and OFFSET of a query; absent ones are null.
 */
public class PagingRequest {

  private final ColumnList<String> columns;
  private final Integer limit;
  private final Integer offset;

  public PagingRequest(ColumnList<String> columns, Integer limit, Integer offset) {
    this.columns = columns;
    this.limit = limit;
    this.offset = offset;
  }

  public ColumnList<String> getColumns() {
    return columns;
  }

  public Integer getLimit() {
    return limit;
  }

  public Integer getOffset() {
    return offset;
  }

  public int getLimitValue() {
    return limit == null ? 0 : limit;
  }

  public int getOffsetValue() {
    return offset == null ? 0 : offset;
  }
}

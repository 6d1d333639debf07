package SylaLio;

/**
 * A view of information_schema, listed from the schemas of the connection context. TABLES is the
 * one view; open gives it by name.
 */
public abstract class AbstractInfoSchema {

  private static final String[] TABLES_COLUMNS = {"TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE", "ENGINE", "VERSION:bigint", "ROW_FORMAT", "TABLE_ROWS:bigint",
      "AVG_ROW_LENGTH:bigint", "DATA_LENGTH:bigint", "MAX_DATA_LENGTH:bigint", "INDEX_LENGTH:bigint", "DATA_FREE:bigint", "AUTO_INCREMENT:bigint", "CREATE_TIME:datetime",
      "UPDATE_TIME:datetime", "CHECK_TIME:datetime", "TABLE_COLLATION", "CHECKSUM:bigint", "CREATE_OPTIONS", "TABLE_COMMENT"};

  private final ConnectionContext context;
  protected final ColumnDescriptor[] columns;
  /** Told of a schema whose tables cannot be listed; may be null. */
  protected ErrorListener listener;
  /** The position of the schema being listed, for the listener. */
  protected int index;
  /** Turns the rows' text into typed values. */
  protected final DateFormatter formatter = new DateFormatter();

  protected AbstractInfoSchema(ConnectionContext context, ColumnDescriptor[] columns) throws Exception {
    this.context = context;
    this.columns = columns;
  }

  public ConnectionContext getContext() {
    return context;
  }

  public ColumnDescriptor[] getColumns() {
    return columns;
  }

  public abstract Statement listTables() throws Exception;

  /**
   * The view of that name, in any case; null when information_schema has no such view.
   */
  public static AbstractInfoSchema open(ConnectionContext context, String view) throws Exception {
    if (!"TABLES".equalsIgnoreCase(view)) {
      return null;
    }
    ColumnDescriptor[] columns = new ColumnDescriptor[TABLES_COLUMNS.length];
    for (int i = 0; i < columns.length; i++) {
      String[] parts = TABLES_COLUMNS[i].split(":");
      columns[i] = new ColumnDescriptor(parts[0], parts.length > 1 ? parts[1] : "string");
    }
    return new InfoSchemaTables(context, columns);
  }
}

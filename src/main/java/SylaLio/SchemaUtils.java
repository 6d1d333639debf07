package SylaLio;

/**
 * Look-ups of schema information for operations.
 */
public class SchemaUtils {

  /**
   * The parameters of the table's schema, such as the id of a custom object's schema; empty for
   * ordinary tables.
   */
  public static ParameterMap getSchemaParams(ExecutionContext context, String tableKey, boolean create) {
    ParameterMap p = (ParameterMap) context.getAttribute("SchemaParams");
    if (p == null) {
      p = context.getConnection().getConnection().getCatalog().getSchemaParams(tableKey);
    }
    return p != null || !create ? p : new ParameterMap();
  }

  /**
   * The script of a table named as the API names it (lower case, "_" for the words' joins).
   */
  public static TableSchema getTableSchema(OperationItem item, String tableName, boolean create) throws DriverException {
    TableSchema t = item.getContext().getConnection().getConnection().getCatalog().getTable(tableName.replace("_", ""));
    return t != null ? t : new TableSchema(tableName);
  }

  /**
   * The selected column of that name, in any case, or null when the request does not select it.
   */
  public static Object findColumn(RequestState state, String name) {
    for (String c : state.getColumns()) {
      if (c.equalsIgnoreCase(name)) {
        return c;
      }
    }
    return null;
  }
}

/*
 * Answers catalog queries by walking the connection's SchemaCatalog and emitting one ParameterMap
 * row per table, column or key column. The op string given at construction picks the branch, and
 * any op other than the three listed clears the catalog's cache.
 */
package SylaLio;

/**
 * The ops of the system tables and of Sys_ClearMetadataCache, answered from the connection's
 * catalog: freshdeskadoSysTables (sys_tables), freshdeskadoSysTableColumns (sys_tablecolumns, of
 * the TableName input or of every table), coreListIndexes (sys_indexes: the key columns) and
 * coreClearMetadataCache.
 */
public class CatalogOperation implements OperationHandler {

  static final String CATALOG = "Freshdesk";
  static final String SCHEMA = "Freshdesk";

  private final String op;

  public CatalogOperation(String op) {
    this.op = op;
  }

  @Override
  public void execute(ExecutionContext context) throws ProviderException {
    SchemaCatalog catalog = context.getConnection().getConnection().getCatalog();
    // This is null when the item has no TableName, which lets the column and index branches cover
    // every table.
    String tableName = context.getItem().get("TableName");
    // The op is matched exactly as given, so it must arrive lower-case; any other string falls to
    // the clearing branch.
    switch (op) {
      case "freshdeskadosystables":
        // Ids count from 1 in listing order, e.g. the third table listed gets Id 3.
        int id = 0;
        for (String[] t : catalog.listTables()) {
          ParameterMap row = new ParameterMap();
          row.set("Id", String.valueOf(++id));
          row.set("CatalogName", CATALOG);
          row.set("SchemaName", SCHEMA);
          row.set("TableName", t[0]);
          row.set("TableType#", t[1]);
          context.emit(row);
        }
        break;
      case "freshdeskadosystablecolumns":
      case "corelistindexes":
        for (String[] t : catalog.listTables()) {
          if (tableName != null && !tableName.equalsIgnoreCase(t[0])) {
            continue;
          }
          for (ColumnDescriptor c : catalog.getTable(t[0]).getColumns()) {
            ParameterMap row = new ParameterMap();
            row.set("TableName", t[0]);
            row.set("ColumnName", c.getName());
            // Non-key columns are skipped before emit, so sys_indexes gets one row per key column,
            // all sharing the index name PK_ plus the table name.
            if (op.equals("corelistindexes")) {
              if (!c.isKey()) {
                continue;
              }
              row.set("IndexName", "PK_" + t[0]);
              row.set("CatalogName", CATALOG);
              row.set("SchemaName", SCHEMA);
              row.set("IsUnique", "true");
              row.set("IsPrimary", "true");
              row.set("Type", "PRIMARY");
              row.set("SortOrder", "A");
            } else {
              row.set("IsKey", String.valueOf(c.isKey()));
              // A column with no xs:type is reported as string.
              row.set("SystemDataType", StringUtils.defaultIfEmpty(c.getAttribute("xs:type"), "string"));
              row.set("IsReadOnly", String.valueOf(c.isReadOnly()));
              row.set("Description", c.getAttribute("desc"));
            }
            context.emit(row);
          }
        }
        break;
      default:
        // coreClearMetadataCache
        catalog.clear(context.getItem().get("CacheType"), context.getItem().get("Name"));
        break;
    }
  }

  @Override
  public String getDescription() {
    return "Lists the catalog's " + op + ".";
  }
}

/*
 * Answers JDBC metadata questions for one driver connection. Capability questions get fixed
 * answers, while the listing methods build rows from the provider's catalog, which is fetched
 * through the connection on each call. Each listing collects String arrays, filters names through
 * matches, and hands the rows to result, which turns "NAME:type" column specs into
 * ColumnDescriptors and builds the ResultSet through ResultSets. getIndexInfo instead runs the
 * registered "coreListIndexes" operation. A DriverException or OperationException from either path
 * is rethrown as an SQLException through DriverUtils.toSQLException. No state is kept beyond the
 * connection and driver given at construction.
 */
package SylaLio;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DatabaseMetaData of a driver connection. Methods that list objects answer from the
 * connection's catalog.
 */
public class DriverMetaData implements DatabaseMetaData {

  /** The columns of getImportedKeys, getExportedKeys and getCrossReference. */
  private static final String[] KEY_COLUMNS = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME",
      "KEY_SEQ:int", "UPDATE_RULE:int", "DELETE_RULE:int", "FK_NAME", "PK_NAME", "DEFERRABILITY:int"};

  /**
   * Gives the provider catalog, the URL and the read-only flag, and is what getConnection returns.
   */
  private final ConnectionBase connection;
  /**
   * May be null; getDriverVersion then falls back to "26.0" instead of asking the driver.
   */
  private final Driver driver;

  public DriverMetaData(ConnectionBase connection, Driver driver) {
    this.connection = connection;
    this.driver = driver;
  }

  /**
   * The catalog is fetched through the provider on every call, so getColumns asks once for the
   * table list and again for each table it reads.
   */
  private SchemaCatalog catalog() {
    return connection.getProvider().getCatalog();
  }

  /**
   * Whether a name matches a JDBC search pattern (% any run, _ any character, any case); a null
   * pattern matches all.
   */
  private static boolean matches(String pattern, String name) {
    // Both sides are lower-cased before the LIKE test, so matching ignores case, and backslash is
    // the escape character, the same one getSearchStringEscape reports. For example, the pattern
    // "Tick%" matches the name "tickets", and "T_" matches "Tx" but not "Tab".
    return pattern == null || ExpressionEvaluator.like(name.toLowerCase(), pattern.toLowerCase(), "\\");
  }


  /**
   * Builds one getProcedureColumns row; its 20 values must stay in the order of the column names
   * listed there. The type name is always VARCHAR with precision and length 2000, scale 0 and
   * radix 10. Nullability comes from the "required" attribute: when it is absent or false, the row
   * reports procedureNullable and "YES". SPECIFIC_NAME repeats the procedure name.
   */
  private static String[] procedureColumn(TableSchema p, ColumnDescriptor c, int kind, int position) {
    boolean required = StringUtils.toBoolean(c.getAttribute("required"), false);
    return new String[] {CatalogOperation.CATALOG, CatalogOperation.SCHEMA, p.getName(), c.getName(), String.valueOf(kind), String.valueOf(c.getDataType()), "VARCHAR", "2000", "2000",
        "0", "10", String.valueOf(required ? procedureNoNulls : procedureNullable), c.getAttribute("desc"), null, null, null, null, String.valueOf(position), required ? "NO" : "YES",
        p.getName()};
  }

  /**
   * A result with these columns ("NAME" text, "NAME:int" integer) and rows of text.
   */
  private static ResultSet result(String[] names, String[][] values) throws SQLException {
    // Each spec splits on ':'; the part after the colon names the column's type and defaults to
    // "string". For example, "KEY_SEQ:int" gives a column KEY_SEQ of type "int", and "TABLE_NAME"
    // gives a string column.
    ColumnDescriptor[] columns = new ColumnDescriptor[names.length];
    for (int i = 0; i < names.length; i++) {
      String[] parts = names[i].split(":");
      columns[i] = new ColumnDescriptor(parts[0], parts.length > 1 ? parts[1] : "string");
    }
    // Every row is text in the same order as names, and ResultSets.row converts it against the
    // column descriptors, so a row array shorter or longer than names does not line up with the
    // columns.
    List<ParameterMap> rows = new ArrayList<ParameterMap>();
    for (String[] v : values) {
      rows.add(ResultSets.row(columns, v));
    }
    return ResultSets.of(columns, rows);
  }

  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    return false;
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    // Reports every listed table as selectable, so tools do not need per-table privilege checks,
    // which getTablePrivileges does not supply.
    return true;
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return false;
  }

  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    return false;
  }

  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return false;
  }

  @Override
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    // This and the other unsupported listings return ResultSets.empty, not a result with the JDBC
    // column layout the key methods build.
    return ResultSets.empty();
  }

  @Override
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    return ".";
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    return "catalog";
  }

  @Override
  public ResultSet getCatalogs() throws SQLException {
    // Returns one row holding the single catalog name, the same name getTables accepts as its
    // catalog argument.
    return result(new String[] {"TABLE_CAT"}, new String[][] {{CatalogOperation.CATALOG}});
  }

  @Override
  public ResultSet getClientInfoProperties() throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  /**
   * Walks every table from listTables, where t[0] is the name, and keeps those whose names match
   * tableNamePattern. catalog and schemaPattern do not narrow this listing.
   */
  @Override
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    List<String[]> rows = new ArrayList<String[]>();
    try {
      for (String[] t : catalog().listTables()) {
        if (!matches(tableNamePattern, t[0])) {
          continue;
        }
        int position = 0;
        for (ColumnDescriptor c : catalog().getTable(t[0]).getColumns()) {
          // Position is counted before the column filter, so ORDINAL_POSITION stays the column's
          // place in the table. For example, with columns A, B and C and the pattern "C", the
          // single row has position 3.
          position++;
          if (matches(columnNamePattern, c.getName())) {
            // A one-column result metadata object gives the type name and precision as a query
            // result would report them for this column, which is index 1.
            DriverResultSetMetaData md = new DriverResultSetMetaData(new ColumnDescriptor[] {c});
            // Nullability follows the key flag: a key column reports NULLABLE 0 and IS_NULLABLE
            // "NO", any other column 1 and "YES". DECIMAL_DIGITS is 0, the radix is 10, and
            // REMARKS comes from the "desc" attribute. These 24 values must keep the order of the
            // names at the return.
            rows.add(new String[] {CatalogOperation.CATALOG, CatalogOperation.SCHEMA, t[0], c.getName(), String.valueOf(c.getDataType()), md.getColumnTypeName(1),
                String.valueOf(md.getPrecision(1)), null, "0", "10", c.isKey() ? "0" : "1", c.getAttribute("desc"), null, null, null, null, String.valueOf(position),
                c.isKey() ? "NO" : "YES", null, null, null, null, "NO", "NO"});
          }
        }
      }
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
    // Names marked ":int" become integer columns, so callers can read DATA_TYPE, NULLABLE and
    // ORDINAL_POSITION with getInt.
    return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE:int", "TYPE_NAME", "COLUMN_SIZE:int", "BUFFER_LENGTH", "DECIMAL_DIGITS:int",
        "NUM_PREC_RADIX:int", "NULLABLE:int", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int", "IS_NULLABLE",
        "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"}, rows.toArray(new String[0][]));
  }

  @Override
  public Connection getConnection() throws SQLException {
    return connection;
  }

  @Override
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    // No foreign keys are reported, but the result still carries the full KEY_COLUMNS layout, so
    // callers that read its column metadata see the JDBC shape; getExportedKeys and
    // getImportedKeys answer the same way.
    return result(KEY_COLUMNS, new String[0][]);
  }

  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    // Database version 2.0, in line with the product version "v2".
    return 2;
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    return 0;
  }

  @Override
  public String getDatabaseProductName() throws SQLException {
    return "Freshdesk";
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return "v2";
  }

  @Override
  public int getDefaultTransactionIsolation() throws SQLException {
    // TRANSACTION_NONE agrees with supportsTransactions being false and with
    // supportsTransactionIsolationLevel accepting only this level.
    return Connection.TRANSACTION_NONE;
  }

  @Override
  public int getDriverMajorVersion() {
    // Fixed at 26.0, while getDriverVersion asks the driver object when one is present, so the two
    // can differ if that driver reports another version.
    return 26;
  }

  @Override
  public int getDriverMinorVersion() {
    return 0;
  }

  @Override
  public String getDriverName() throws SQLException {
    return "Freshdesk JDBC Driver";
  }

  @Override
  public String getDriverVersion() throws SQLException {
    // For example, a driver reporting major 26 and minor 0 gives "26.0"; with no driver the text
    // is the same constant.
    return driver == null ? "26.0" : driver.getMajorVersion() + "." + driver.getMinorVersion();
  }

  @Override
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    return result(KEY_COLUMNS, new String[0][]);
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    return "";
  }

  @Override
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return "\"";
  }

  @Override
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    return result(KEY_COLUMNS, new String[0][]);
  }

  @Override
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    // Index data does not come from the catalog directly. The "coreListIndexes" handler runs with
    // the table name as the TableName item, and found, passed into the context, is the list read
    // afterwards for the index rows.
    List<ParameterMap> found = new ArrayList<ParameterMap>();
    try {
      ExecutionContext ctx = new ExecutionContext(new ConnectionContext(connection.getProvider()), found);
      ctx.getItem().set("TableName", table);
      ((OperationHandler) OperationRegistry.create("coreListIndexes")).execute(ctx);
    } catch (OperationException e) {
      // An operation failure surfaces as an SQLException, like the catalog errors in the other
      // listings.
      throw DriverUtils.toSQLException(e);
    }
    List<String[]> rows = new ArrayList<String[]>();
    String index = null;
    int position = 0;
    for (ParameterMap r : found) {
      // ORDINAL_POSITION restarts at 1 whenever IndexName differs from the previous row's and
      // otherwise grows by one, so it relies on the rows of one index being adjacent. For example,
      // the names IX_A, IX_A, IX_B give positions 1, 2, 1. Since index starts null, the first row
      // always gets 1.
      position = r.get("IndexName").equals(index) ? position + 1 : 1;
      index = r.get("IndexName");
      // NON_UNIQUE is the negation of IsUnique, which defaults to false, so a row without IsUnique
      // reports "true". TYPE is always tableIndexOther, ASC_OR_DESC passes SortOrder through
      // unchanged, and cardinality, pages and filter are null.
      rows.add(new String[] {r.get("CatalogName"), r.get("SchemaName"), r.get("TableName"), String.valueOf(!StringUtils.toBoolean(r.get("IsUnique"), false)), null, index,
          String.valueOf(tableIndexOther), String.valueOf(position), r.get("ColumnName"), r.get("SortOrder"), null, null, null});
    }
    // The ":boolean" and ":long" suffixes type NON_UNIQUE, CARDINALITY and PAGES as JDBC expects
    // for these columns.
    return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE:boolean", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE:int", "ORDINAL_POSITION:int", "COLUMN_NAME",
        "ASC_OR_DESC", "CARDINALITY:long", "PAGES:long", "FILTER_CONDITION"}, rows.toArray(new String[0][]));
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    // Reports JDBC 4.2 as the level of the interface this class implements.
    return 4;
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return 2;
  }

  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    // Under JDBC a 0 here means no limit or a limit not known; each getMax method in this class
    // answers 0.
    return 0;
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxConnections() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxRowSize() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxStatementLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxStatements() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxTableNameLength() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    return 0;
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    return 0;
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    // The empty function lists mean no escape functions are advertised; the other function-list
    // methods answer the same way.
    return "";
  }

  /**
   * Looks the table up by exact name through getTable, not by pattern. Key columns are numbered 1,
   * 2, … in column order, and the key name is "PK_" plus the table name. For example, a table
   * Tickets keyed on id gives one row with KEY_SEQ 1 and PK_NAME "PK_Tickets".
   */
  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    List<String[]> rows = new ArrayList<String[]>();
    try {
      TableSchema t = catalog().getTable(table);
      int seq = 0;
      // An unknown table, for which getTable returns null, loops over an empty list and yields no
      // rows rather than an error.
      for (ColumnDescriptor c : t == null ? new ArrayList<ColumnDescriptor>() : t.getColumns()) {
        if (c.isKey()) {
          // The table name comes from the catalog's TableSchema, not from the argument, so it is
          // reported as the catalog stores it.
          rows.add(new String[] {CatalogOperation.CATALOG, CatalogOperation.SCHEMA, t.getName(), c.getName(), String.valueOf(++seq), "PK_" + t.getName()});
        }
      }
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
    return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ:int", "PK_NAME"}, rows.toArray(new String[0][]));
  }

  @Override
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    List<String[]> rows = new ArrayList<String[]>();
    try {
      // Procedure names come from catalog().getNames(".RSB"), and each is loaded with getProcedure
      // before its name is matched against the pattern.
      for (String name : catalog().getNames(".RSB")) {
        TableSchema p = catalog().getProcedure(name);
        if (!matches(procedureNamePattern, p.getName())) {
          continue;
        }
        // One running position covers inputs and then outputs, and it is counted before the column
        // filter. For example, two inputs and three outputs give the outputs positions 3, 4 and 5.
        int position = 0;
        for (ColumnDescriptor c : p.getInputs()) {
          position++;
          if (matches(columnNamePattern, c.getName())) {
            // Inputs are reported as procedureColumnIn and outputs as procedureColumnResult, so
            // outputs read as result-set columns, not OUT parameters.
            rows.add(procedureColumn(p, c, procedureColumnIn, position));
          }
        }
        for (ColumnDescriptor c : p.getOutputs()) {
          position++;
          if (matches(columnNamePattern, c.getName())) {
            rows.add(procedureColumn(p, c, procedureColumnResult, position));
          }
        }
      }
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
    // These 20 names must stay in the order procedureColumn fills its array.
    return result(new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE:int", "DATA_TYPE:int", "TYPE_NAME", "PRECISION:int", "LENGTH:int",
        "SCALE:int", "RADIX:int", "NULLABLE:int", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int", "IS_NULLABLE",
        "SPECIFIC_NAME"}, rows.toArray(new String[0][]));
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    return "procedure";
  }

  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    List<String[]> rows = new ArrayList<String[]>();
    try {
      for (String name : catalog().getNames(".RSB")) {
        TableSchema p = catalog().getProcedure(name);
        if (matches(procedureNamePattern, p.getName())) {
          // REMARKS comes from the procedure's "description" entry. PROCEDURE_TYPE is always
          // procedureResultUnknown, and SPECIFIC_NAME repeats the name, as procedureColumn does.
          rows.add(new String[] {CatalogOperation.CATALOG, CatalogOperation.SCHEMA, p.getName(), null, null, null, p.get("description"), String.valueOf(procedureResultUnknown), p.getName()});
        }
      }
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
    return result(new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS", "PROCEDURE_TYPE:int", "SPECIFIC_NAME"},
        rows.toArray(new String[0][]));
  }

  @Override
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    // Agrees with supportsResultSetHoldability, which accepts only HOLD_CURSORS_OVER_COMMIT.
    return ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  @Override
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    return RowIdLifetime.ROWID_UNSUPPORTED;
  }

  @Override
  public String getSQLKeywords() throws SQLException {
    return "";
  }

  @Override
  public int getSQLStateType() throws SQLException {
    // SQLSTATE codes follow the SQL standard form, such as the "08001" that DriverBase raises for
    // a bad connection property.
    return sqlStateSQL;
  }

  @Override
  public String getSchemaTerm() throws SQLException {
    return "schema";
  }

  @Override
  public ResultSet getSchemas() throws SQLException {
    // Delegates with null arguments, which the two-argument form does not read anyway.
    return getSchemas(null, null);
  }

  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // Always one row, the single schema within the single catalog, whatever catalog and
    // schemaPattern are given.
    return result(new String[] {"TABLE_SCHEM", "TABLE_CATALOG"}, new String[][] {{CatalogOperation.SCHEMA, CatalogOperation.CATALOG}});
  }

  @Override
  public String getSearchStringEscape() throws SQLException {
    // This is the escape character matches passes to the LIKE test, so escaped % and _ in callers'
    // patterns are read literally.
    return "\\";
  }

  @Override
  public String getStringFunctions() throws SQLException {
    return "";
  }

  @Override
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    return "";
  }

  @Override
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public ResultSet getTableTypes() throws SQLException {
    // Three fixed types. getTables compares its types argument to each table's t[1] with an exact,
    // case-sensitive contains, so callers must use these spellings.
    return result(new String[] {"TABLE_TYPE"}, new String[][] {{"SYSTEM TABLE"}, {"TABLE"}, {"VIEW"}});
  }

  @Override
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    List<String[]> rows = new ArrayList<String[]>();
    try {
      for (String[] t : catalog().listTables()) {
        // A null catalog means any, and otherwise it must equal CatalogOperation.CATALOG ignoring
        // case. schemaPattern is tested against the single schema name. Passing an empty types
        // array gives no rows, while null gives all.
        if ((catalog == null || catalog.equalsIgnoreCase(CatalogOperation.CATALOG)) && matches(schemaPattern, CatalogOperation.SCHEMA) && matches(tableNamePattern, t[0])
            && (types == null || Arrays.asList(types).contains(t[1]))) {
          // t[1] is the table type and t[2] becomes REMARKS; the type and self-referencing columns
          // are always null.
          rows.add(new String[] {CatalogOperation.CATALOG, CatalogOperation.SCHEMA, t[0], t[1], t[2], null, null, null, null, null});
        }
      }
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
    return result(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION"}, rows.toArray(new String[0][]));
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    return "";
  }

  @Override
  public ResultSet getTypeInfo() throws SQLException {
    // Returns the JDBC column layout with no rows, so no type descriptions are offered.
    return result(new String[] {"TYPE_NAME", "DATA_TYPE:int", "PRECISION:int", "LITERAL_PREFIX", "LITERAL_SUFFIX", "CREATE_PARAMS", "NULLABLE:int", "CASE_SENSITIVE:boolean",
        "SEARCHABLE:int", "UNSIGNED_ATTRIBUTE:boolean", "FIXED_PREC_SCALE:boolean", "AUTO_INCREMENT:boolean", "LOCAL_TYPE_NAME", "MINIMUM_SCALE:int", "MAXIMUM_SCALE:int",
        "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "NUM_PREC_RADIX:int"}, new String[0][]);
  }

  @Override
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public String getURL() throws SQLException {
    // The URL, read-only flag and returned connection all come from the connection given at
    // construction.
    return connection.getUrl();
  }

  @Override
  public String getUserName() throws SQLException {
    return null;
  }

  @Override
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    return ResultSets.empty();
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean isCatalogAtStart() throws SQLException {
    return false;
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // True only when this object is an instance of iface; unwrap delegates the matching cast to
    // DriverUtils.unwrap.
    return iface.isInstance(this);
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    return false;
  }

  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    return false;
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    // Nulls sort low; the other three null-ordering answers are false, so exactly one of them
    // holds.
    return true;
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    // Identifiers are reported as stored in mixed case but not distinguished by case
    // (supportsMixedCaseIdentifiers is false), in line with matches lower-casing both names and
    // patterns.
    return true;
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    // With no batch support, callers are expected to run statements one at a time.
    return false;
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsConvert() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    // Agrees with the backslash escape reported by getSearchStringEscape and used by matches.
    return true;
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    // Only the minimum ODBC grammar level is claimed; the core and extended levels answer false.
    return true;
  }

  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    return true;
  }

  @Override
  public boolean supportsOuterJoins() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    // Only forward-only, read-only results are offered, in line with supportsResultSetType and
    // with every own or others visibility answer being false.
    return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
  }

  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    return type == ResultSet.TYPE_FORWARD_ONLY;
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsStatementPooling() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    // Procedures are supported and listed, from the catalog names that getProcedures and
    // getProcedureColumns read.
    return true;
  }

  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    // Among subquery forms only IN is claimed; comparisons, EXISTS and quantified subqueries
    // answer false.
    return true;
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    // Table aliases are accepted, but supportsDifferentTableCorrelationNames is false, so an alias
    // need not differ from the table name.
    return true;
  }

  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    // Only TRANSACTION_NONE is accepted, matching getDefaultTransactionIsolation.
    return level == Connection.TRANSACTION_NONE;
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsUnion() throws SQLException {
    return false;
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    return false;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return DriverUtils.unwrap(this, iface);
  }

  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    return false;
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    // No local files are reported, neither per table nor at all.
    return false;
  }

  @Override
  public boolean usesLocalFiles() throws SQLException {
    return false;
  }
}

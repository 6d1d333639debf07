package SylaLio;

import java.io.File;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The cache database of one SELECT (AutoCache, Offline, CacheTolerance, CacheLocation,
 * CacheConnection): the rows a Freshdesk table's op returns go into a table of the same name and
 * columns in embedded Derby, and the cache answers instead of the API when Offline, or when the
 * table was last read whole less than CacheTolerance seconds ago.
 */
public class CacheDatabase extends DataConnection {

  /** When each table was last read whole, in milliseconds. */
  private static final TableName STATUS = new TableName(null, null, "sys_cachestatus");

  private final DerbyDialect dialect = new DerbyDialect();
  private final TableSchema table;
  private final boolean auto;
  private final boolean offline;
  private final long tolerance;
  private final String url;
  private final List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

  public CacheDatabase(ProviderConnection connection, TableSchema table) throws Exception {
    this.table = table;
    // only the tables read from Freshdesk are cached
    boolean cached = "freshdeskadoSelect".equalsIgnoreCase(table.getOp("GET")) && !table.getColumns().isEmpty();
    auto = cached && StringUtils.toBoolean(connection.getProperty("autocache"), false);
    offline = cached && StringUtils.toBoolean(connection.getProperty("offline"), false);
    tolerance = StringUtils.toInt(connection.getProperty("cachetolerance"), 600) * 1000L;
    String location = connection.getProperty("cachelocation");
    if (StringUtils.isEmpty(location) && (auto || offline)) {
      for (DriverPropertyInfo p : new FreshDeskDriver().getPropertyInfo("jdbc:freshdesk:", new Properties())) {
        location = p.name.equals("CacheLocation") ? p.value : location;
      }
      location = location.replace("%APPDATA%", StringUtils.defaultIfEmpty(System.getenv("APPDATA"), System.getProperty("user.home"))).replace('\\', File.separatorChar);
    }
    String given = connection.getProperty("cacheconnection");
    // Derby creates its database only where no folder is yet: an empty one gives way (delete keeps a full one)
    if ((auto || offline) && StringUtils.isEmpty(given) && new File(location).isDirectory()) {
      new File(location).delete();
    }
    url = StringUtils.isEmpty(given) ? "jdbc:derby:" + location + ";create=true" : given;
  }

  @Override
  public void open() throws Exception {
    connection = dialect.connect(url, getClass().getClassLoader(), new Properties());
  }

  @Override
  public void close() throws Exception {
    if (connection != null) {
      connection.close();
      connection = null;
    }
  }

  /**
   * True when the cache answers the SELECT: Offline, or the table was read whole within the
   * tolerance.
   */
  public boolean isFresh() throws Exception {
    if (offline || !auto || tolerance <= 0) {
      return offline;
    }
    open();
    try {
      if (!TableSchemaUtils.tableExists(this, STATUS)) {
        return false;
      }
      Object at = first("SELECT \"CachedAt\" FROM " + dialect.quoteIdentifier(STATUS.getName()) + " WHERE \"TableName\" = ?", table.getName());
      return at != null && System.currentTimeMillis() - (Long) at < tolerance;
    } finally {
      close();
    }
  }

  /**
   * The table's cached rows that pass the WHERE, by lower-case column name.
   */
  public List<HashMap<String, Object>> read(Expression where) throws Exception {
    open();
    try {
      if (!TableSchemaUtils.tableExists(this, name(""))) {
        throw new DriverException("The table '" + table.getName() + "' is not in the cache.");
      }
      List<HashMap<String, Object>> found = new ArrayList<HashMap<String, Object>>();
      try (ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + dialect.quoteIdentifier(name("").getName()))) {
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
          HashMap<String, Object> row = new HashMap<String, Object>();
          for (int i = 1; i <= md.getColumnCount(); i++) {
            Object v = md.getColumnType(i) == Types.CLOB ? rs.getString(i) : rs.getObject(i);
            ColumnDescriptor c = table.getColumn(md.getColumnName(i));
            // booleans come back as the integers the dialect stored
            v = v instanceof Number && c != null && c.getDataType() == Types.BOOLEAN ? ((Number) v).intValue() != 0 : v;
            row.put(md.getColumnName(i).toLowerCase(), v);
          }
          if (where == null || ExpressionEvaluator.isTrue(where, name -> row.get(name.toLowerCase()))) {
            found.add(row);
          }
        }
      }
      return found;
    } finally {
      close();
    }
  }

  /**
   * The columns the loader finds for the table; Offline, found without a request, with the
   * columns the cached table holds beyond the table's own, typed as stored (a SMALLINT being a
   * boolean, a DOUBLE a decimal).
   */
  public List<ColumnDescriptor> loadColumns(SchemaScriptBase loader, ProviderConnection connection) throws Exception {
    loader.executeRequests = !offline;
    List<ColumnDescriptor> columns = loader.loadColumns(connection, table.getName());
    if (offline) {
      open();
      try {
        for (ColumnDescriptor c : getColumns(null, null, name("").getName(), null)) {
          String type = c.getAttribute("xs:type");
          if (table.getColumn(c.getName()) == null) {
            c.setAttribute("xs:type", type.equals("SMALLINT") ? "bool" : type.equals("DOUBLE") ? "decimal" : type);
            columns.add(c);
          }
        }
      } finally {
        close();
      }
    }
    return columns;
  }

  /**
   * Keeps a row the table's op returned, with AutoCache.
   */
  public void add(HashMap<String, Object> row) {
    if (auto) {
      rows.add(row);
    }
  }

  /**
   * Writes the rows kept to the cache: a whole read replaces the table and is timed; the rows of
   * a part are merged into it by key.
   */
  public void store(boolean whole) throws Exception {
    if (!auto || (rows.isEmpty() && !whole)) {
      return;
    }
    TableName target = name("");
    TableName staging = name("_staging");
    List<Column> columns = new ArrayList<Column>();
    List<String> names = new ArrayList<String>();
    List<Integer> keys = new ArrayList<Integer>();
    for (ColumnDescriptor c : table.getColumns()) {
      ColumnInfo info = TableSchemaUtils.toColumnInfo(c);
      int type = dialect.mapSqlType(DataTypes.normalize(c.getDataType(), false));
      // text of any length, numbers of any scale; booleans as the one SMALLINT, known again offline
      columns.add(new Column(info.name, type == Types.VARCHAR ? "TEXT" : type == Types.DECIMAL ? "DOUBLE"
          : c.getDataType() == Types.BOOLEAN ? "SMALLINT" : DataTypes.getTypeName(type), 0, info.isKey));
      names.add(info.name);
      if (info.isKey) {
        keys.add(names.size() - 1);
      }
    }
    open();
    try {
      TableSchemaUtils.dropTable(this, staging, true);
      run(dialect.getCreateTableSql(new TableDefinition(staging, columns)));
      StringBuilder insert = new StringBuilder();
      for (String n : names) {
        insert.append(insert.length() == 0 ? "" : ", ").append(dialect.quoteIdentifier(n));
      }
      QuerySession session = openSession(new NativeQuery(QueryText.of("INSERT INTO " + dialect.quoteIdentifier(staging.getName())
          + " (" + insert + ") VALUES (" + "?, ".repeat(names.size() - 1) + "?)"), 1));
      try {
        for (HashMap<String, Object> row : rows) {
          Object[] values = new Object[names.size()];
          for (int i = 0; i < values.length; i++) {
            ColumnDescriptor c = table.getColumns().get(i);
            values[i] = dialect.toDatabaseValue(row.get(c.getName().toLowerCase()), DataTypes.normalize(c.getDataType(), false));
          }
          execute(session, values, 0);
        }
      } finally {
        session.close();
      }
      if (whole || !TableSchemaUtils.tableExists(this, target)) {
        TableSchemaUtils.dropTable(this, target, true);
        TableSchemaUtils.renameTable(this, staging, target);
      } else {
        merge(target, staging, columns, names, keys);
      }
      if (whole) {
        if (!TableSchemaUtils.tableExists(this, STATUS)) {
          run(dialect.getCreateTableSql(new TableDefinition(STATUS, List.of(new Column("TableName", "VARCHAR", 255, true), new Column("CachedAt", "BIGINT", 0, false)))));
        }
        run("DELETE FROM " + dialect.quoteIdentifier(STATUS.getName()) + " WHERE \"TableName\" = ?", table.getName());
        run("INSERT INTO " + dialect.quoteIdentifier(STATUS.getName()) + " VALUES (?, ?)", table.getName(), System.currentTimeMillis());
      }
    } finally {
      close();
    }
  }

  /**
   * Adds the columns the cached table lacks, then merges the staging rows into it by key; a table
   * without a key keeps only what a whole read gives.
   */
  private void merge(TableName target, TableName staging, List<Column> columns, List<String> names, List<Integer> keys) throws Exception {
    ArrayList<String> have = new ArrayList<String>();
    for (ColumnDescriptor c : getColumns(null, null, target.getName(), null)) {
      have.add(c.getName());
    }
    for (Column c : columns) {
      if (!have.contains(c.name)) {
        ColumnDef d = new ColumnDef();
        d.name = c.name;
        d.dataType = c.type;
        run(SqlBuilder.create(dialect.getTypeMapping()).build(new AlterTableCommand(target, AlterType.ADD_COLUMN, List.of(d))));
      }
    }
    if (!keys.isEmpty()) {
      run(dialect.getMergeSql(dialect.quoteIdentifier(target.getName()), dialect.quoteIdentifier(staging.getName()), names,
          keys.stream().mapToInt(Integer::intValue).toArray()));
    }
    TableSchemaUtils.dropTable(this, staging, false);
  }

  private TableName name(String suffix) {
    return new TableName(null, null, dialect.formatName(table.getName() + suffix));
  }

  private void run(String sql, Object... params) throws Exception {
    QuerySession session = openSession(new NativeQuery(QueryText.of(sql), 1));
    try {
      execute(session, params, 0);
    } finally {
      session.close();
    }
  }

  private Object first(String sql, Object... params) throws Exception {
    QuerySession session = openSession(new NativeQuery(QueryText.of(sql), 1));
    try {
      Statement rows = execute(session, params, 1);
      return rows.next() ? rows.getValue(0) : null;
    } finally {
      session.close();
    }
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The tables and procedures of a connection, read from FreshdeskSchema's scripts when first asked
 * for and kept until the metadata cache is cleared.
 */
public class SchemaCatalog {

  private final Hashtable<String, TableSchema> tables = new Hashtable<String, TableSchema>();
  private final Hashtable<String, TableSchema> procedures = new Hashtable<String, TableSchema>();
  private final Hashtable<String, ParameterMap> schemaParams = new Hashtable<String, ParameterMap>();
  /** The connection whose service names some tables and columns; null for the scripts alone. */
  private final ProviderConnection connection;
  /** The custom object tables' information, by upper-case name, once read. */
  private Hashtable<String, ParameterMap> tableInfo;

  public SchemaCatalog() {
    this(null);
  }

  public SchemaCatalog(ProviderConnection connection) {
    this.connection = connection;
  }

  /**
   * The table of that name, in any case, or null. A table stored under NAME_INTERNAL is found by
   * NAME; such a table, and a custom object table (IncludeCustomObjects), gets its columns through
   * FreshdeskSchemaLoader.
   */
  public synchronized TableSchema getTable(String name) throws DriverException {
    String key = name.toUpperCase();
    TableSchema t = tables.get(key);
    if (t == null) {
      FreshdeskSchema schema = FreshdeskSchema.getInstance();
      String script = schema.getSchema(key + ".RSD");
      boolean load = script == null && connection != null;
      if (script == null) {
        script = schema.getSchema(key + "_INTERNAL.RSD");
      }
      ParameterMap info = script == null ? getTableInfo(name, false) : null;
      if (script == null && info == null) {
        return null;
      }
      if (script != null) {
        t = ScriptReader.read(script);
      } else {
        t = new TableSchema(info.get("name"));
        t.setOp("GET", "freshdeskadoSelect");
        schemaParams.put(key, info);
      }
      if (load) {
        List<ColumnDescriptor> columns;
        try {
          columns = new CacheDatabase(connection, t).loadColumns(new FreshdeskSchemaLoader(), connection);
        } catch (Exception e) {
          throw FunctionException.wrap(e);
        }
        t.getColumns().clear();
        t.getColumns().addAll(columns);
      }
      tables.put(key, t);
    }
    return t;
  }

  /**
   * The information of the custom object table of that name (its schema's id, name, ...), read
   * once when IncludeCustomObjects is on; for other names null, or an empty one when create.
   */
  public synchronized ParameterMap getTableInfo(String name, boolean create) throws DriverException {
    if (tableInfo == null && connection != null && StringUtils.toBoolean(connection.getProperty("IncludeCustomObjects"), false)) {
      Hashtable<String, ParameterMap> found = new Hashtable<String, ParameterMap>();
      XmlStructureConfig request = new XmlStructureConfig();
      request.setUrl("https://" + connection.getProperty("Domain") + ".freshdesk.com/api/v2/custom_objects/schemas");
      request.setPath("/schemas");
      request.setMethod("get");
      try {
        RequestContext.run(connection, new ExecutionContext(new ConnectionContext(connection), null).getItem(),
            row -> found.put(row.get("name").toUpperCase(), row), request);
      } catch (DriverException e) {
        throw e;
      } catch (ProviderException e) {
        throw new DriverException(e.getCode(), e.getMessage(), e);
      }
      tableInfo = found;
    }
    ParameterMap info = tableInfo == null ? null : tableInfo.get(name.toUpperCase());
    return info != null || !create ? info : new ParameterMap();
  }

  /**
   * The schema parameters (the schema's id) of a custom object table read by getTable, or null.
   */
  public ParameterMap getSchemaParams(String name) {
    return schemaParams.get(name.toUpperCase());
  }

  /**
   * The stored procedure of that name, in any case, or null.
   */
  public synchronized TableSchema getProcedure(String name) throws DriverException {
    String key = name.toUpperCase();
    TableSchema p = procedures.get(key);
    if (p == null) {
      String script = FreshdeskSchema.getInstance().getSchema(key + ".RSB");
      if (script == null) {
        return null;
      }
      p = ScriptReader.read(script);
      procedures.put(key, p);
    }
    return p;
  }

  /**
   * The names of the scripts of one kind (".RSD" or ".RSB"), without their extension and
   * _INTERNAL suffix, upper case and sorted.
   */
  public List<String> getNames(String extension) throws DriverException {
    List<String> names = new ArrayList<String>();
    String[] all = FreshdeskSchema.getInstance().getSchemaNames();
    Arrays.sort(all);
    for (String n : all) {
      if (n.endsWith(extension)) {
        names.add(n.substring(0, n.length() - extension.length()).replaceAll("_INTERNAL$", ""));
      }
    }
    return names;
  }

  /**
   * Forgets the tables (CacheType Tables, Views or TableColumns), the procedures (Procedures or
   * ProcedureParameters) or all (All or none given); only the one named when a name is given.
   */
  public synchronized void clear(String cacheType, String name) {
    String type = StringUtils.defaultIfEmpty(cacheType, "All").toLowerCase();
    if (name == null && type.equals("all")) {
      clear();
      return;
    }
    if (!type.startsWith("procedure")) {
      if (name == null) {
        tables.clear();
      } else {
        tables.remove(name.toUpperCase());
      }
    }
    if (type.equals("all") || type.startsWith("procedure")) {
      if (name == null) {
        procedures.clear();
      } else {
        procedures.remove(name.toUpperCase());
      }
    }
  }

  /**
   * Forgets what was read, so the next look-up reads the scripts again.
   */
  public synchronized void clear() {
    tables.clear();
    procedures.clear();
    schemaParams.clear();
    tableInfo = null;
  }

  /**
   * The tables and views: each as its name, type ("TABLE", "VIEW" or "SYSTEM TABLE") and
   * description; data tables first, in name order.
   */
  public List<String[]> listTables() throws DriverException {
    List<String[]> list = new ArrayList<String[]>();
    List<String> listed = new ArrayList<String>();
    for (String[] info : FreshdeskSchema.getInstance().getTableInfo()) {
      String name = infoValue(info, "title");
      list.add(new String[] {name, info[0], StringUtils.defaultIfEmpty(infoValue(info, "description"), infoValue(info, "desc"))});
      listed.add(name.toUpperCase());
    }
    // with IncludeCustomObjects, the custom object tables
    getTableInfo("", false);
    for (ParameterMap info : tableInfo == null ? new ArrayList<ParameterMap>() : tableInfo.values()) {
      list.add(new String[] {info.get("name"), "TABLE", StringUtils.defaultIfEmpty(info.get("description"), "")});
      listed.add(info.get("name").toUpperCase());
    }
    list.sort((a, b) -> a[0].compareToIgnoreCase(b[0]));
    for (String name : getNames(".RSD")) {
      if (!listed.contains(name)) {
        TableSchema t = getTable(name);
        list.add(new String[] {t.getName(), "SYSTEM TABLE", t.get("description")});
      }
    }
    return list;
  }

  /**
   * The value of a key in a table-info row (type, then key/value pairs), or "".
   */
  private static String infoValue(String[] info, String key) {
    for (int i = 1; i + 1 < info.length; i += 2) {
      if (info[i].equalsIgnoreCase(key)) {
        return info[i + 1];
      }
    }
    return "";
  }

  /**
   * The tables (types TABLE and SYSTEM TABLE) whose name matches the pattern (null for all).
   */
  public TableMeta[] getTables(String catalog, String schema, String pattern) throws DriverException {
    return list(pattern, false);
  }

  /**
   * The views whose name matches the pattern (null for all).
   */
  public TableMeta[] getViews(String catalog, String schema, String pattern) throws DriverException {
    return list(pattern, true);
  }

  private TableMeta[] list(String pattern, boolean views) throws DriverException {
    List<TableMeta> found = new ArrayList<TableMeta>();
    for (String[] t : listTables()) {
      if (views == t[1].equals("VIEW") && (pattern == null || t[0].equalsIgnoreCase(pattern))) {
        found.add(new TableMeta(t[0]));
      }
    }
    return found.toArray(new TableMeta[0]);
  }
}

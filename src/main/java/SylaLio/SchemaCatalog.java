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

  /**
   * The table of that name, in any case, or null. A table stored under NAME_INTERNAL is found by
   * NAME.
   */
  public synchronized TableSchema getTable(String name) throws DriverException {
    String key = name.toUpperCase();
    TableSchema t = tables.get(key);
    if (t == null) {
      FreshdeskSchema schema = FreshdeskSchema.getInstance();
      String script = schema.getSchema(key + ".RSD");
      if (script == null) {
        script = schema.getSchema(key + "_INTERNAL.RSD");
      }
      if (script == null) {
        return null;
      }
      t = ScriptReader.read(script);
      tables.put(key, t);
    }
    return t;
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
   * Forgets what was read, so the next look-up reads the scripts again.
   */
  public synchronized void clear() {
    tables.clear();
    procedures.clear();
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
      list.add(new String[] {name, info[0], infoValue(info, "description")});
      listed.add(name.toUpperCase());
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

package SylaLio;

import java.util.Hashtable;

/**
 * The row a write statement sends to a table: the table, and the values by lower-case column name
 * (JsonValues of the table's columns). prepare, getObjectName, getName and getParams are validate,
 * getTableName and getParameters under the names other operations use.
 */
public class TableRequest {

  private final TableSchema table;
  private final Hashtable<String, JsonValue> values;

  public TableRequest(TableSchema table, Hashtable<String, JsonValue> values) {
    this.table = table;
    this.values = values;
  }

  /**
   * Each value must be of a column of the table.
   */
  public void validate() throws DriverException {
    for (JsonValue v : values.values()) {
      if (v.getColumn() == null) {
        throw new DriverException("The column '" + v.getName() + "' does not exist in the table " + table.getName() + ".");
      }
    }
  }

  public void prepare() throws DriverException {
    validate();
  }

  /**
   * The table's name as its script titles it, such as "TimeEntries".
   */
  public String getTableName() {
    return table.getName();
  }

  public String getObjectName() {
    return getTableName();
  }

  public String getName() {
    return getTableName();
  }

  public Hashtable<String, JsonValue> getParameters() {
    return values;
  }

  public Hashtable<String, JsonValue> getParams() {
    return values;
  }
}

package SylaLio;

/**
 * TableSchema under the name sessions use: a table's metadata.
 */
public class TableIdentity extends TableSchema {

  public TableIdentity(String name) {
    super(name);
  }
}

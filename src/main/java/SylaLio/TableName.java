package SylaLio;

/**
 * TableRef under the name the table helpers use.
 */
public class TableName extends TableRef {

  public TableName(String catalog, String schema, String name) {
    super(catalog, schema, name);
  }
}

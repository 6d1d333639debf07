package SylaLio;

/**
 * A column of a TableDefinition. A dialect may change its type, key flag and auto-increment
 * clause before SqlBuilder writes it.
 */
public class Column {

  public String name;
  public String type;
  /** The length in the type, such as VARCHAR(255); 0 for none. */
  public int length;
  public boolean primaryKey;
  /** The clause that makes the column count up by itself; null or empty for none. */
  public String autoIncrement;

  public Column(String name, String type, int length, boolean primaryKey) {
    this.name = name;
    this.type = type;
    this.length = length;
    this.primaryKey = primaryKey;
  }
}

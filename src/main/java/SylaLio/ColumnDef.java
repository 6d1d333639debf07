package SylaLio;

/**
 * A column as DDL writes it: name type(length, scale) [NOT NULL] [extra] [DEFAULT value].
 */
public class ColumnDef {

  public String name;
  public String dataType;
  public int length;
  public int scale;
  public boolean nullable = true;
  public boolean primaryKey;
  public String extra = "";
  public String defaultValue;
}

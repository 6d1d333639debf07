package SylaLio;

import java.sql.Types;
import java.util.Hashtable;

/**
 * A column of a table or of a result: its name and the attributes its script gives it (xs:type,
 * key, readonly, other:internalName, other:filterable, ...), attribute names in any case.
 */
public class ColumnDescriptor {

  private final String name;
  private final Hashtable<String, String> attributes = new Hashtable<String, String>();

  public ColumnDescriptor(String name, String xsType) {
    this.name = name;
    if (xsType != null) {
      setAttribute("xs:type", xsType);
    }
  }

  public String getName() {
    return name;
  }

  /**
   * The attribute's value, or null.
   */
  public String getAttribute(String attribute) {
    return attributes.get(attribute.toLowerCase());
  }

  /**
   * The same as getAttribute.
   */
  public String getProperty(String attribute) {
    return getAttribute(attribute);
  }

  public void setAttribute(String attribute, String value) {
    attributes.put(attribute.toLowerCase(), value);
  }

  public Hashtable<String, String> getAttributes() {
    return attributes;
  }

  /**
   * The java.sql.Types constant of the column's xs:type; VARCHAR when there is none.
   */
  public int getDataType() {
    return sqlType(getAttribute("xs:type"));
  }

  public boolean isKey() {
    return StringUtils.equalsIgnoreCase("true", getAttribute("key"));
  }

  public boolean isReadOnly() {
    return StringUtils.equalsIgnoreCase("true", getAttribute("readonly"));
  }

  public static int sqlType(String xsType) {
    if (xsType == null) {
      return Types.VARCHAR;
    }
    switch (xsType.toLowerCase()) {
      case "int":
      case "integer":
        return Types.INTEGER;
      case "bigint":
      case "long":
        return Types.BIGINT;
      case "boolean":
      case "bool":
        return Types.BOOLEAN;
      case "datetime":
      case "timestamp":
        return Types.TIMESTAMP;
      case "date":
        return Types.DATE;
      case "time":
        return Types.TIME;
      case "decimal":
        return Types.DECIMAL;
      case "double":
      case "float":
        return Types.DOUBLE;
      default:
        return Types.VARCHAR;
    }
  }
}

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

  /**
   * A column of a java.sql.Types type; of the flags, key, readOnly and nullable are kept.
   */
  public ColumnDescriptor(int ordinal, String catalog, String schema, String table, String baseName, String name,
      String label, int sqlType, int length, int precision, int scale, boolean key, boolean readOnly,
      boolean autoIncrement, boolean nullable, boolean searchable, boolean caseSensitive, boolean hidden,
      Object defaultValue, Object format, Object source) {
    this(name, java.sql.JDBCType.valueOf(sqlType).getName().toLowerCase());
    setAttribute("columnsize", String.valueOf(length));
    setAttribute("key", String.valueOf(key));
    setAttribute("readonly", String.valueOf(readOnly));
    setAttribute("nullable", String.valueOf(nullable));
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

  /**
   * The same as getDataType.
   */
  public int getSqlType() {
    return getDataType();
  }

  /**
   * The same as getDataType.
   */
  public int getType() {
    return getDataType();
  }

  /**
   * The column option, its other: attribute, or null.
   */
  public String getOption(String option) {
    return getAttribute("other:" + option);
  }

  /**
   * False for a key column or one whose nullable attribute is false.
   */
  public boolean isNullable() {
    return !isKey() && !StringUtils.equalsIgnoreCase("false", getAttribute("nullable"));
  }

  public boolean isKey() {
    return StringUtils.equalsIgnoreCase("true", getAttribute("key"));
  }

  public boolean isReadOnly() {
    return StringUtils.equalsIgnoreCase("true", getAttribute("readonly"));
  }

  /**
   * The label attribute, or null.
   */
  public String getLabel() {
    return getAttribute("label");
  }

  /**
   * The columnsize attribute; 2000 when there is none.
   */
  public int getColumnSize() {
    return StringUtils.toInt(getAttribute("columnsize"), 2000);
  }

  /**
   * The most digits or characters a value of the column's type has.
   */
  public int getPrecision() {
    switch (getDataType()) {
      case Types.INTEGER:
        return 10;
      case Types.BIGINT:
        return 19;
      case Types.DECIMAL:
      case Types.DOUBLE:
        return 15;
      case Types.BOOLEAN:
        return 1;
      case Types.DATE:
        return 10;
      case Types.TIME:
        return 8;
      case Types.TIMESTAMP:
        return 23;
      default:
        return getColumnSize();
    }
  }

  /**
   * The same as getPrecision.
   */
  public int getLength() {
    return getPrecision();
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

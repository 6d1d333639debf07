/*
 * Answers JDBC result metadata questions from an array of ColumnDescriptor, one per column in
 * column order. Every per-column method goes through column(), which maps the 1-based JDBC index
 * onto the array and rejects out-of-range numbers. Type name, class name, precision and signedness
 * all derive from the column's java.sql.Types code, and codes outside the eight listed fall back
 * to VARCHAR and String. Nullability and writability come from the descriptor's key and read-only
 * flags, while table, schema and catalog names are always empty.
 */
package SylaLio;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The metadata of a result: its columns' names and types, from the scripts.
 */
public class DriverResultSetMetaData implements ResultSetMetaData {

  /**
   * Kept as passed in; its length is the column count and its order is the JDBC column numbering.
   */
  private final ColumnDescriptor[] columns;

  public DriverResultSetMetaData(ColumnDescriptor[] columns) {
    this.columns = columns;
  }

  /**
   * With three columns, index 3 reads columns[2], while 0 or 4 throws with SQLSTATE 07009.
   */
  private ColumnDescriptor column(int column) throws SQLException {
    if (column < 1 || column > columns.length) {
      throw new SQLException("The column index " + column + " is out of range.", "07009");
    }
    return columns[column - 1];
  }

  @Override
  public int getColumnCount() throws SQLException {
    return columns.length;
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    return column(column).getName();
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    // Same as the name, since no separate alias is kept.
    return column(column).getName();
  }

  @Override
  public int getColumnType(int column) throws SQLException {
    return column(column).getDataType();
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    // Any code not listed, including CHAR or CLOB, is reported as "VARCHAR".
    switch (getColumnType(column)) {
      case Types.INTEGER:
        return "INTEGER";
      case Types.BIGINT:
        return "BIGINT";
      case Types.BOOLEAN:
        return "BOOLEAN";
      case Types.TIMESTAMP:
        return "TIMESTAMP";
      case Types.DATE:
        return "DATE";
      case Types.TIME:
        return "TIME";
      case Types.DECIMAL:
        return "DECIMAL";
      case Types.DOUBLE:
        return "DOUBLE";
      default:
        return "VARCHAR";
    }
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    // Follows the same cases as getColumnTypeName so that the name and class agree, with unlisted
    // codes giving java.lang.String.
    switch (getColumnType(column)) {
      case Types.INTEGER:
        return Integer.class.getName();
      case Types.BIGINT:
        return Long.class.getName();
      case Types.BOOLEAN:
        return Boolean.class.getName();
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class.getName();
      case Types.DATE:
        return java.sql.Date.class.getName();
      case Types.TIME:
        return java.sql.Time.class.getName();
      case Types.DECIMAL:
        return java.math.BigDecimal.class.getName();
      case Types.DOUBLE:
        return Double.class.getName();
      default:
        return String.class.getName();
    }
  }

  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    // Equal to the precision, so a BIGINT column reports 19.
    return getPrecision(column);
  }

  @Override
  public int getPrecision(int column) throws SQLException {
    switch (getColumnType(column)) {
      case Types.INTEGER:
        return 10;
      case Types.BIGINT:
        return 19;
      case Types.BOOLEAN:
        return 1;
      case Types.TIMESTAMP:
        return 23;
      case Types.DATE:
        return 10;
      case Types.TIME:
        return 8;
      case Types.DECIMAL:
      case Types.DOUBLE:
        return 15;
      default:
        // Text and other unlisted codes read the descriptor's "columnsize" attribute, passing 2000
        // to StringUtils.toInt as its default.
        return StringUtils.toInt(column(column).getAttribute("columnsize"), 2000);
    }
  }

  @Override
  public int getScale(int column) throws SQLException {
    // Always 0, even for DECIMAL and DOUBLE columns.
    return 0;
  }

  @Override
  public int isNullable(int column) throws SQLException {
    // Only key columns are non-nullable; every other column reports columnNullable, never
    // columnNullableUnknown.
    return column(column).isKey() ? columnNoNulls : columnNullable;
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    return false;
  }

  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    // Only the exact VARCHAR code counts, so other codes that getColumnTypeName also names
    // "VARCHAR" return false.
    return getColumnType(column) == Types.VARCHAR;
  }

  @Override
  public boolean isSearchable(int column) throws SQLException {
    return true;
  }

  @Override
  public boolean isCurrency(int column) throws SQLException {
    return false;
  }

  @Override
  public boolean isSigned(int column) throws SQLException {
    int t = getColumnType(column);
    return t == Types.INTEGER || t == Types.BIGINT || t == Types.DECIMAL || t == Types.DOUBLE;
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    return "";
  }

  @Override
  public String getTableName(int column) throws SQLException {
    return "";
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    return "";
  }

  @Override
  public boolean isReadOnly(int column) throws SQLException {
    return column(column).isReadOnly();
  }

  @Override
  public boolean isWritable(int column) throws SQLException {
    // The inverse of the descriptor's read-only flag, while isDefinitelyWritable stays false.
    return !isReadOnly(column);
  }

  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    return false;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Succeeds only when this object implements iface; otherwise DriverUtils throws SQLException.
    return DriverUtils.unwrap(this, iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}

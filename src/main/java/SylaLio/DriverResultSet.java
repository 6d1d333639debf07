/*
 * Adapts a driver Statement cursor to the JDBC ResultSet interface. The constructor reads the
 * column descriptors once, and next() advances the cursor and counts the rows reached. Each typed
 * getter goes through value(), which checks that the set is open, that the index lies in 1..column
 * count and that there is a current row, then fetches the raw object and records whether it was
 * null. The getters then convert that object: numeric ones through number(), temporal ones through
 * getTimestamp(), and label-based ones after resolving the label with findColumn(). Callers must
 * get true from next() before reading any value, while scrolling, updating, streams and
 * large-object access throw SQLFeatureNotSupportedException.
 */
package SylaLio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The java.sql.ResultSet over one of the driver's record sets (a Statement cursor such as
 * ListRecordSet). It reads forward only, and its values are those the record set gives.
 */
public class DriverResultSet implements ResultSet {

  /**
   * The driver cursor that supplies the column descriptors, row movement, row count and the raw
   * value of each column; its column positions are 0-based, so value() subtracts 1 from the JDBC
   * index.
   */
  private final Statement records;
  /**
   * Handed back unchanged by getStatement(); nothing else in this class reads it.
   */
  private final java.sql.Statement statement;
  /**
   * Read once in the constructor; its length bounds every index checked in value(), and
   * findColumn() searches it in order.
   */
  private final ColumnDescriptor[] columns;
  /**
   * Number of successful next() calls: 0 before the first row, 1 on the first row, and so on;
   * getRow() reports 0 instead once afterLast is set.
   */
  private int row;
  /**
   * Set once next() finds no further row and never cleared, so later next() calls return false
   * without asking the cursor again.
   */
  private boolean afterLast;
  /**
   * Set by close(); checkOpen() turns it into an HY010 SQLException for next(), moveToCurrentRow()
   * and every value read.
   */
  private boolean closed;
  /**
   * Whether the last value fetched by value() was SQL NULL; it keeps its old setting when a fetch
   * throws, and next() does not reset it.
   */
  private boolean wasNull;

  /**
   * Fetches the column descriptors up front, so a cursor failure surfaces here rather than on the
   * first read, and findColumn() only ever searches this array.
   */
  public DriverResultSet(Statement records, java.sql.Statement statement) throws SQLException {
    this.records = records;
    this.statement = statement;
    try {
      this.columns = records.getColumns();
    } catch (Exception e) {
      // The catch takes any exception, checked or runtime, and DriverUtils converts it so the
      // constructor only throws SQLException.
      throw DriverUtils.toSQLException(e);
    }
  }

  /**
   * Guard used by next(), value() and moveToCurrentRow(); the position queries, findColumn() and
   * getMetaData() do not call it and keep answering after close().
   */
  private void checkOpen() throws SQLException {
    if (closed) {
      throw new SQLException("The result set is closed.", "HY010");
    }
  }

  /**
   * The value of the column (from 1) in the current row.
   */
  private Object value(int columnIndex) throws SQLException {
    // The order of checks decides the error: a closed set reports HY010 even for a bad index, and
    // a bad index is reported before a missing row, so getInt(0) before any next() fails with
    // 07009, not 24000.
    checkOpen();
    if (columnIndex < 1 || columnIndex > columns.length) {
      throw new SQLException("The column index " + columnIndex + " is out of range.", "07009");
    }
    // row == 0 means next() has not yet returned true; afterLast means the cursor is exhausted;
    // either way there is no row to read from.
    if (row == 0 || afterLast) {
      throw new SQLException("The result set has no current row.", "24000");
    }
    try {
      // JDBC column 1 maps to getValue(0) on the cursor.
      Object v = records.getValue(columnIndex - 1);
      // Recorded only after a successful fetch, so wasNull() always describes the last value
      // actually read.
      wasNull = v == null;
      return v;
    } catch (Exception e) {
      throw DriverUtils.toSQLException(e);
    }
  }

  /**
   * Shared conversion for the primitive getters: a Number passes through, a Boolean becomes 1 or
   * 0, and anything else is parsed from its trimmed text, so " 42 " gives 42, while text such as
   * "abc" makes the BigDecimal constructor throw NumberFormatException, which reaches the caller
   * unwrapped. Callers rule out null first, since value.toString() would throw
   * NullPointerException.
   */
  private static Number number(Object value) {
    if (value instanceof Number) {
      return (Number) value;
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? 1 : 0;
    }
    return new BigDecimal(value.toString().trim());
  }

  @Override
  public boolean next() throws SQLException {
    // Checked first, so next() after close() throws even when the cursor is already exhausted.
    checkOpen();
    try {
      // afterLast short-circuits, so the cursor is not asked again once it has reported its end;
      // if records.next() throws, neither row nor afterLast changes.
      if (!afterLast && records.next()) {
        row++;
        return true;
      }
    } catch (Exception e) {
      throw DriverUtils.toSQLException(e);
    }
    // Reached both when the cursor reports no more rows and on every call after that, so repeated
    // next() calls at the end keep returning false.
    afterLast = true;
    return false;
  }

  @Override
  public boolean wasNull() throws SQLException {
    // Reads the flag set by value(); it does not check closed, and before any read it is false.
    return wasNull;
  }

  @Override
  public int findColumn(String columnLabel) throws SQLException {
    // Case-insensitive linear search from the first column, so with columns named "ID" and "id"
    // the label "id" resolves to 1; no closed check here, so label getters on a closed set fail
    // later in value().
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getName().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    // SQLState 42S22 tells callers the label matched no column name.
    throw new SQLException("The column '" + columnLabel + "' is not in the result.", "42S22");
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    // Built from the descriptor array read in the constructor, with no cursor call and no closed
    // check.
    return new DriverResultSetMetaData(columns);
  }

  @Override
  public void close() throws SQLException {
    // Only marks this object closed; the cursor and the statement are not touched.
    closed = true;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return closed;
  }

  @Override
  public java.sql.Statement getStatement() throws SQLException {
    return statement;
  }

  @Override
  public boolean isBeforeFirst() throws SQLException {
    try {
      // True only before the first row of a non-empty result: with a cursor reporting 3 rows and
      // no next() yet it is true, with 0 rows it is false even before next(); the count comes from
      // the cursor on each call.
      return row == 0 && !afterLast && records.getRowCount() > 0;
    } catch (Exception e) {
      throw DriverUtils.toSQLException(e);
    }
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    // Requires at least one row to have been read, so an empty result answers false even after
    // next() returned false, while a 2-row result answers true after the third next().
    return afterLast && row > 0;
  }

  @Override
  public boolean isFirst() throws SQLException {
    // The first successful next() sets row to 1, and it stays first until the next advance or the
    // end.
    return row == 1 && !afterLast;
  }

  @Override
  public boolean isLast() throws SQLException {
    try {
      // Compares the rows reached with the cursor's reported count, so row 3 of a count of 3 is
      // last; the count is asked for on each call.
      return !afterLast && row > 0 && row == records.getRowCount();
    } catch (Exception e) {
      throw DriverUtils.toSQLException(e);
    }
  }

  @Override
  public int getRow() throws SQLException {
    // Gives 0 once past the end, while row itself keeps the number of rows read.
    return afterLast ? 0 : row;
  }

  @Override
  public void beforeFirst() throws SQLException {
    // Every positioning call other than next() throws through forwardOnly(), in line with
    // TYPE_FORWARD_ONLY from getType().
    throw forwardOnly();
  }

  @Override
  public void afterLast() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean first() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean last() throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean absolute(int rowNumber) throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    throw forwardOnly();
  }

  @Override
  public boolean previous() throws SQLException {
    throw forwardOnly();
  }

  /**
   * Builds a fresh exception for each call; the callers throw it.
   */
  private static SQLException forwardOnly() {
    return new SQLFeatureNotSupportedException("The result set is forward only.");
  }

  @Override
  public int getType() throws SQLException {
    return TYPE_FORWARD_ONLY;
  }

  @Override
  public int getConcurrency() throws SQLException {
    return CONCUR_READ_ONLY;
  }

  @Override
  public int getHoldability() throws SQLException {
    // A constant answer; nothing in this class reacts to commits.
    return HOLD_CURSORS_OVER_COMMIT;
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return FETCH_FORWARD;
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
  }

  @Override
  public int getFetchSize() throws SQLException {
    return 0;
  }

  @Override
  public String getCursorName() throws SQLException {
    throw new SQLFeatureNotSupportedException("Named cursors are not supported.");
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    // No warnings are collected, so this is always null and clearWarnings() has nothing to clear.
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
  }

  @Override
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
    // The type map is ignored; the raw value comes back exactly as from getObject(int).
    return getObject(columnIndex);
  }

  @Override
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  @Override
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return getObject(findColumn(columnLabel), type);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Delegated to DriverUtils; isWrapperFor() below answers with an instanceof test on this
    // object.
    return DriverUtils.unwrap(this, iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  @Override
  public void cancelRowUpdates() throws SQLException {
    // Every row-changing call in this class throws SQLFeatureNotSupportedException with this same
    // message.
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void deleteRow() throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    // Unsupported getters throw whatever the index, open state or row position, since they never
    // call value().
    throw new SQLFeatureNotSupportedException("getArray is not supported.");
  }

  @Override
  public Array getArray(String columnLabel) throws SQLException {
    // The label is resolved first, so an unknown label fails with 42S22 before the
    // unsupported-feature error is reached.
    return getArray(findColumn(columnLabel));
  }

  @Override
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    return getAsciiStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getAsciiStream is not supported.");
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // A BigDecimal is returned as the same instance; other values are parsed from their trimmed
    // text, so a Double 0.1 becomes exactly 0.1 through its text "0.1" rather than its binary
    // expansion. Unlike number(), a Boolean is not mapped to 1 or 0, and its text "true" makes the
    // constructor throw NumberFormatException.
    return value == null ? null : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    BigDecimal d = getBigDecimal(columnIndex);
    // HALF_UP rounding to the requested scale: 2.345 with scale 2 gives 2.35, 2.344 gives 2.34 and
    // -2.345 gives -2.35; a larger scale pads with zeros, so 1.5 with scale 3 gives 1.500.
    return d == null ? null : d.setScale(scale, java.math.RoundingMode.HALF_UP);
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  @Override
  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    return getBinaryStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getBinaryStream is not supported.");
  }

  @Override
  public Blob getBlob(String columnLabel) throws SQLException {
    return getBlob(findColumn(columnLabel));
  }

  @Override
  public Blob getBlob(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getBlob is not supported.");
  }

  @Override
  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // SQL NULL reads as false; a Boolean is unboxed, and any other value's text goes to
    // StringUtils.toBoolean with false as its second argument.
    return value != null && (value instanceof Boolean ? (Boolean) value : StringUtils.toBoolean(value.toString(), false));
  }

  @Override
  public byte getByte(String columnLabel) throws SQLException {
    return getByte(findColumn(columnLabel));
  }

  @Override
  public byte getByte(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // NULL gives 0, which wasNull() tells apart from a stored zero; narrowing keeps the low 8
    // bits, so 300 reads as 44 and 128 as -128.
    return value == null ? 0 : number(value).byteValue();
  }

  @Override
  public byte[] getBytes(String columnLabel) throws SQLException {
    return getBytes(findColumn(columnLabel));
  }

  @Override
  public byte[] getBytes(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // A byte[] value is handed back as the same array without copying; other values become the
    // UTF-8 bytes of their text, so "é" gives 2 bytes.
    return value == null ? null : value instanceof byte[] ? (byte[]) value : value.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  @Override
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    // Character streams and LOB readers are unsupported; text is read through getString() instead.
    throw new SQLFeatureNotSupportedException("getCharacterStream is not supported.");
  }

  @Override
  public Reader getCharacterStream(String columnLabel) throws SQLException {
    return getCharacterStream(findColumn(columnLabel));
  }

  @Override
  public Clob getClob(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getClob is not supported.");
  }

  @Override
  public Clob getClob(String columnLabel) throws SQLException {
    return getClob(findColumn(columnLabel));
  }

  @Override
  public Date getDate(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Null is checked on the first read, then getTimestamp() fetches the value again, so the
    // cursor's getValue runs twice for a non-null value; the Date keeps the timestamp's full
    // milliseconds, time of day included.
    return value == null ? null : new Date(getTimestamp(columnIndex).getTime());
  }

  @Override
  public Date getDate(String columnLabel) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  @Override
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    return getDate(findColumn(columnLabel), cal);
  }

  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    // The Calendar is ignored; the result equals getDate(int).
    return getDate(columnIndex);
  }

  @Override
  public double getDouble(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Goes through number(): an Integer 7 reads as 7.0 and the text " 2.5 " as 2.5; NULL reads as
    // 0.
    return value == null ? 0 : number(value).doubleValue();
  }

  @Override
  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  @Override
  public float getFloat(String columnLabel) throws SQLException {
    return getFloat(findColumn(columnLabel));
  }

  @Override
  public float getFloat(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Narrowed from the Number, so a BigDecimal with more digits than a float holds is rounded to
    // the nearest float.
    return value == null ? 0 : number(value).floatValue();
  }

  @Override
  public int getInt(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Fractions are dropped and large values wrap: 12.7 reads as 12, and a Long 3000000000 reads
    // as -1294967296.
    return value == null ? 0 : number(value).intValue();
  }

  @Override
  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  @Override
  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  @Override
  public long getLong(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Fractions are dropped as in getInt, so the text "9.99" reads as 9.
    return value == null ? 0 : number(value).longValue();
  }

  @Override
  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getNCharacterStream is not supported.");
  }

  @Override
  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    return getNCharacterStream(findColumn(columnLabel));
  }

  @Override
  public NClob getNClob(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getNClob is not supported.");
  }

  @Override
  public NClob getNClob(String columnLabel) throws SQLException {
    return getNClob(findColumn(columnLabel));
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    return getNString(findColumn(columnLabel));
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    // No separate national-character handling; the text is the same as getString() gives.
    return getString(columnIndex);
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    // Returns the cursor's object unconverted, so its Java type is whatever the record set holds
    // for that column.
    return value(columnIndex);
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  @Override
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // Class.cast passes SQL NULL through as null and throws ClassCastException when the raw object
    // is not of the type; no conversion is tried, so asking for Long on an Integer value fails.
    return type.cast(getObject(columnIndex));
  }

  @Override
  public Ref getRef(String columnLabel) throws SQLException {
    return getRef(findColumn(columnLabel));
  }

  @Override
  public Ref getRef(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getRef is not supported.");
  }

  @Override
  public RowId getRowId(String columnLabel) throws SQLException {
    return getRowId(findColumn(columnLabel));
  }

  @Override
  public RowId getRowId(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getRowId is not supported.");
  }

  @Override
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    return getSQLXML(findColumn(columnLabel));
  }

  @Override
  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getSQLXML is not supported.");
  }

  @Override
  public short getShort(String columnLabel) throws SQLException {
    return getShort(findColumn(columnLabel));
  }

  @Override
  public short getShort(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Wraps like the other narrowing getters: 70000 reads as 4464.
    return value == null ? 0 : number(value).shortValue();
  }

  @Override
  public String getString(String columnLabel) throws SQLException {
    return getString(findColumn(columnLabel));
  }

  @Override
  public String getString(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // A Timestamp is shown as its instant in ISO-8601 UTC text ending in Z, not in
    // Timestamp.toString()'s local form; every other value uses its own toString().
    return value == null ? null : value instanceof java.sql.Timestamp ? ((java.sql.Timestamp) value).toInstant().toString() : value.toString();
  }

  @Override
  public Time getTime(String columnLabel) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  @Override
  public Time getTime(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    // Same double read as getDate(); the Time keeps the full milliseconds, date part included.
    return value == null ? null : new Time(getTimestamp(columnIndex).getTime());
  }

  @Override
  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    return getTime(findColumn(columnLabel), cal);
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    // Calendar ignored, as in the Date and Timestamp overloads.
    return getTime(columnIndex);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    Object value = value(columnIndex);
    try {
      // A Timestamp passes through; any other value's text is parsed by DateTimeValue.parse and
      // converted through its instant, so a numeric value is parsed as text rather than read as
      // epoch milliseconds.
      return value == null ? null : value instanceof Timestamp ? (Timestamp) value : Timestamp.from(DateTimeValue.parse(value.toString()).toInstant());
    } catch (DriverException e) {
      throw DriverUtils.toSQLException(e);
    }
  }

  @Override
  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  @Override
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(columnLabel), cal);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    // The Calendar is ignored, so the result equals getTimestamp(int).
    return getTimestamp(columnIndex);
  }

  @Override
  public java.net.URL getURL(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getURL is not supported.");
  }

  @Override
  public java.net.URL getURL(String columnLabel) throws SQLException {
    return getURL(findColumn(columnLabel));
  }

  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("getUnicodeStream is not supported.");
  }

  @Override
  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    return getUnicodeStream(findColumn(columnLabel));
  }

  @Override
  public void insertRow() throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    // Only checks that the set is open; there is no insert row to return from, since
    // moveToInsertRow() throws.
    checkOpen();
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void refreshRow() throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    // Fixed answers: no row is ever changed through this result set, because every update method
    // throws.
    return false;
  }

  @Override
  public boolean rowInserted() throws SQLException {
    return false;
  }

  @Override
  public boolean rowUpdated() throws SQLException {
    return false;
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    // Label and index forms alike throw at once; a label is never resolved, so an unknown name
    // gets the read-only error, not 42S22.
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateArray(String columnLabel, Array x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(String columnLabel, Blob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateBytes(String columnLabel, byte[] x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(String columnLabel, Clob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(int columnIndex, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(String columnLabel, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateDate(String columnLabel, Date x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateDate(int columnIndex, Date x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(String columnLabel, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(int columnIndex, Reader x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(int columnIndex, NClob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(String columnLabel, NClob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNString(String columnLabel, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNString(int columnIndex, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNull(int columnIndex) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateObject(String columnLabel, Object x, int length) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateObject(int columnIndex, Object x, int length) throws SQLException {
    // The length argument is never looked at; these overloads throw like the rest.
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateRef(int columnIndex, Ref x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateRef(String columnLabel, Ref x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateRow() throws SQLException {
    // Throws even when no update call came first, and no column change is ever held that it could
    // write.
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateRowId(int columnIndex, RowId x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateRowId(String columnLabel, RowId x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateTime(int columnIndex, Time x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateTime(String columnLabel, Time x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }

  @Override
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    // Like every update overload, this throws before looking at the index, the value or the open
    // state, so even a closed set reports read-only rather than HY010.
    throw new SQLFeatureNotSupportedException("The result set is read-only.");
  }
}

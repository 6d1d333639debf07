/*
 * Wraps one SQL statement that is parsed when the object is built, and runs it through the
 * inherited run of StatementBase. setParameter writes parameter values straight into that parsed
 * statement, so they stay in place across executions until they are replaced or cleared. execute
 * reports whether a result set came back, and executeQuery and executeUpdate throw when they get
 * the other kind of result. Every setter except those for Array, Blob, Clob, NClob, Ref, RowId or
 * SQLXML objects goes through setParameter and ignores any length, Calendar or SQL type hint.
 */
package SylaLio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The java.sql.PreparedStatement of a driver connection: the SQL is parsed once, and each `?`
 * takes the value set for its index (from 1).
 */
public class PreparedStatementBase extends StatementBase implements PreparedStatement {

  /**
   * Every run and every setter share this object: it carries both the parsed SQL and the current
   * parameter values.
   */
  private final SqlStatement statement;

  public PreparedStatementBase(ConnectionBase connection, String sql) throws SQLException {
    super(connection);
    // Parsing comes before any setter can be called, because the range that setParameter checks is
    // the parsed parameter count.
    this.statement = parse(sql);
  }

  /**
   * Checks that the statement is open and the index is in range before storing. With two ? marks,
   * index 2 lands in slot 1, while 0 or 3 throws with SQLState 07009 and stores nothing.
   */
  protected void setParameter(int parameterIndex, Object value) throws SQLException {
    checkOpen();
    if (parameterIndex < 1 || parameterIndex > statement.getParameterCount()) {
      throw new SQLException("The parameter index " + parameterIndex + " is out of range.", "07009");
    }
    statement.setParameter(parameterIndex - 1, value);
  }

  @Override
  public ResultSet executeQuery() throws SQLException {
    // The statement has already run when this check throws, so any change it made stays.
    if (!execute()) {
      throw new SQLException("The statement did not return a result set.");
    }
    return getResultSet();
  }

  @Override
  public int executeUpdate() throws SQLException {
    // Same order as executeQuery: a query passed here runs first, and its result set is rejected
    // afterwards.
    if (execute()) {
      throw new SQLException("The statement returned a result set.");
    }
    return getUpdateCount();
  }

  @Override
  public boolean execute() throws SQLException {
    // Each call runs the same parsed statement with whatever values the slots hold at that moment.
    return run(statement);
  }

  @Override
  public void clearParameters() throws SQLException {
    // Slots are reset to null rather than removed, so the parameter count stays fixed. Unlike
    // setParameter, this does not check that the statement is open.
    for (int i = 0; i < statement.getParameterCount(); i++) {
      statement.setParameter(i, null);
    }
  }

  @Override
  public void addBatch() throws SQLException {
    // Batches are refused, so each execution uses a single set of parameter values.
    throw new SQLFeatureNotSupportedException("Batches are not supported.");
  }

  /**
   * The columns of the result, before the statement runs; null when it gives no result set.
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    checkOpen();
    try {
      // maxRows 0 means no row bound. describe works out the columns without running the
      // statement: it returns null for anything but a SELECT with a FROM and throws for an unknown
      // table.
      ColumnDescriptor[] columns = new QueryExecutor(connection.getProvider(), 0).describe(statement);
      // The columns pass through a PreparedBatch and a DriverResultSet, so the metadata comes from
      // the same class a real result set uses.
      return columns == null ? null : new DriverResultSet(new PreparedBatch(columns).execute(), this).getMetaData();
    } catch (Exception e) {
      // Any failure, checked or not, reaches the caller as an SQLException.
      throw DriverUtils.toSQLException(e);
    }
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new SQLFeatureNotSupportedException("Parameter metadata is not supported.");
  }

  /**
   * Refused before the index is checked. Unlike Blob and Clob, Array has no stream form among
   * these setters.
   */
  @Override
  public void setArray(int parameterIndex, Array x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setArray is not supported.");
  }

  /**
   * The stream object is stored as given and is not read here. The length arguments of the
   * overloads that follow are ignored.
   */
  @Override
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * A Blob object is refused, while the InputStream forms that follow are stored like any other
   * stream.
   */
  @Override
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setBlob is not supported.");
  }

  @Override
  public void setBlob(int parameterIndex, InputStream x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * Primitive arguments are autoboxed, so the slot holds a Boolean, Byte, Double, Float, Integer,
   * Long or Short.
   */
  @Override
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setByte(int parameterIndex, byte x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * A Clob object is refused; the Reader forms are stored as given.
   */
  @Override
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setClob is not supported.");
  }

  @Override
  public void setClob(int parameterIndex, Reader x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setClob(int parameterIndex, Reader x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setDate(int parameterIndex, Date x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * The Calendar is ignored and the Date is stored unchanged, so no time-zone shift is applied
   * here.
   */
  @Override
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setDouble(int parameterIndex, double x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setFloat(int parameterIndex, float x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setInt(int parameterIndex, int x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setLong(int parameterIndex, long x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setNClob(int parameterIndex, Reader x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * An NClob object is refused; the Reader forms on either side of it are stored as given.
   */
  @Override
  public void setNClob(int parameterIndex, NClob x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setNClob is not supported.");
  }

  @Override
  public void setNClob(int parameterIndex, Reader x, long length) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setNString(int parameterIndex, String x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * sqlType is ignored; the slot simply holds null, the same as setObject with a null value.
   */
  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    setParameter(parameterIndex, null);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    setParameter(parameterIndex, null);
  }

  @Override
  public void setObject(int parameterIndex, Object x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * targetSqlType and scaleOrLength are ignored: the value is stored without conversion to the
   * requested type.
   */
  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * Ref, RowId and SQLXML values all raise SQLFeatureNotSupportedException before the index is
   * checked.
   */
  @Override
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setRef is not supported.");
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setRowId is not supported.");
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
    throw new SQLFeatureNotSupportedException("setSQLXML is not supported.");
  }

  @Override
  public void setShort(int parameterIndex, short x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setString(int parameterIndex, String x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setTime(int parameterIndex, Time x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * As with setDate, the Calendar is ignored.
   */
  @Override
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * As with setDate, the Calendar is ignored.
   */
  @Override
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    setParameter(parameterIndex, x);
  }

  @Override
  public void setURL(int parameterIndex, URL x) throws SQLException {
    setParameter(parameterIndex, x);
  }

  /**
   * Stored like the other streams, with its length ignored.
   */
  @Override
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setParameter(parameterIndex, x);
  }
}

package SylaLio;

import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection handed out by a ProviderBase.
 */
public abstract class DataConnection {

  protected final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

  public abstract void open() throws Exception;

  public abstract void close() throws Exception;

  public void addListener(ConnectionListener listener) {
    listeners.add(listener);
  }

  /**
   * The database connection under this one once it is open; null where there is none.
   */
  protected Connection connection;

  private Connection jdbc() throws DriverException {
    if (connection == null) {
      throw new DriverException("This connection has no database open.");
    }
    return connection;
  }

  /**
   * The table's columns (the one named by column, or all when it is null); none when there is no
   * such table.
   */
  public ColumnDescriptor[] getColumns(String catalog, String schema, String table, String column) throws Exception {
    List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
    try (ResultSet rs = jdbc().getMetaData().getColumns(catalog, schema, table, column)) {
      while (rs.next()) {
        columns.add(new ColumnDescriptor(rs.getString("COLUMN_NAME"), JDBCType.valueOf(rs.getInt("DATA_TYPE")).getName()));
      }
    }
    return columns.toArray(new ColumnDescriptor[0]);
  }

  public QuerySession openSession(NativeQuery query) throws Exception {
    PreparedStatement ps = jdbc().prepareStatement(query.getText());
    ps.setFetchSize(query.getFetchSize());
    return new QuerySession(ps);
  }

  /**
   * Runs the session's statement with the values of its ? parameters (none when null); the rows
   * of a query, at most maxRows (0 for all), read as text; null for other statements.
   */
  public Statement execute(QuerySession session, Object[] params, int maxRows) throws Exception {
    PreparedStatement ps = session.getStatement();
    for (int i = 0; params != null && i < params.length; i++) {
      ps.setObject(i + 1, params[i]);
    }
    ps.setMaxRows(maxRows);
    if (!ps.execute()) {
      return null;
    }
    try (ResultSet rs = ps.getResultSet()) {
      ResultSetMetaData md = rs.getMetaData();
      ColumnDescriptor[] columns = new ColumnDescriptor[md.getColumnCount()];
      for (int i = 0; i < columns.length; i++) {
        columns[i] = new ColumnDescriptor(md.getColumnLabel(i + 1), JDBCType.valueOf(md.getColumnType(i + 1)).getName());
      }
      List<ParameterMap> rows = new ArrayList<ParameterMap>();
      while (rs.next()) {
        ParameterMap row = new ParameterMap();
        for (int i = 0; i < columns.length; i++) {
          row.set(columns[i].getName(), rs.getString(i + 1));
        }
        rows.add(row);
      }
      return new ListRecordSet(columns, rows, new DateFormatter(), false);
    }
  }
}

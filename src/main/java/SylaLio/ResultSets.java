package SylaLio;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Result sets built in memory, on the JDK's CachedRowSet.
 */
public class ResultSets {

  /**
   * An empty result set without columns.
   */
  public static ResultSet empty() throws SQLException {
    CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
    RowSetMetaDataImpl md = new RowSetMetaDataImpl();
    md.setColumnCount(0);
    rs.setMetaData(md);
    return rs;
  }

  /**
   * A result set with these columns and rows.
   */
  public static ResultSet of(List<String> labels, List<Integer> types, List<Object[]> rows) throws SQLException {
    CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
    RowSetMetaDataImpl md = new RowSetMetaDataImpl();
    md.setColumnCount(labels.size());
    for (int i = 0; i < labels.size(); i++) {
      md.setColumnName(i + 1, labels.get(i));
      md.setColumnLabel(i + 1, labels.get(i));
      md.setColumnType(i + 1, types.get(i));
      md.setNullable(i + 1, ResultSetMetaData.columnNullable);
    }
    rs.setMetaData(md);
    for (Object[] row : rows) {
      rs.moveToInsertRow();
      for (int i = 0; i < row.length; i++) {
        if (row[i] == null) {
          rs.updateNull(i + 1);
        } else {
          rs.updateObject(i + 1, row[i]);
        }
      }
      rs.insertRow();
    }
    rs.moveToCurrentRow();
    rs.beforeFirst();
    return rs;
  }
}

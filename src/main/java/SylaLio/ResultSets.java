package SylaLio;

import java.sql.ResultSet;
import java.sql.SQLException;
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
}

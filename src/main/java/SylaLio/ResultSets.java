package SylaLio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Result sets of rows the driver has in hand.
 */
public class ResultSets {

  /**
   * An empty result set with one text column.
   */
  public static ResultSet empty() throws SQLException {
    return of(new ColumnDescriptor[] {new ColumnDescriptor("Result", "string")}, new ArrayList<ParameterMap>());
  }

  /**
   * A result set of these rows, whose values are read by the columns' names.
   */
  public static ResultSet of(ColumnDescriptor[] columns, List<ParameterMap> rows) throws SQLException {
    return new DriverResultSet(new ListRecordSet(columns, rows, new DateFormatter(), false), null);
  }

  /**
   * A row of a result from its values in column order, each as its text; columns that share a name
   * hold one value each under it, in column order.
   */
  public static ParameterMap row(ColumnDescriptor[] columns, Object[] values) {
    ParameterMap row = new ParameterMap();
    for (int i = 0; i < values.length; i++) {
      Object v = values[i];
      row.add(columns[i].getName(), v == null ? null : v instanceof Timestamp ? ((Timestamp) v).toInstant().toString() : v.toString());
    }
    return row;
  }
}

package SylaLio;

import java.sql.SQLException;
import java.sql.Wrapper;

/**
 * Helpers of the JDBC layer.
 */
public class DriverUtils {

  /**
   * The connection string without surrounding blanks and separators.
   */
  public static String normalizeConnectionString(String s) {
    s = s == null ? "" : s.trim();
    while (s.startsWith(";")) {
      s = s.substring(1).trim();
    }
    return s;
  }

  /**
   * The driver's own ConnectionBase behind a JDBC object, or the object itself.
   */
  public static Object unwrap(Object o) throws SQLException {
    if (o instanceof Wrapper && ((Wrapper) o).isWrapperFor(ConnectionBase.class)) {
      return ((Wrapper) o).unwrap(ConnectionBase.class);
    }
    return o;
  }

  /**
   * The JDBC object as the interface it implements, for its unwrap method.
   */
  public static <T> T unwrap(Object self, Class<T> iface) throws SQLException {
    if (!iface.isInstance(self)) {
      throw new SQLException("Not a wrapper for " + iface.getName() + ".");
    }
    return iface.cast(self);
  }

  /**
   * The SQLException a JDBC caller sees for any failure of the driver.
   */
  public static SQLException toSQLException(Exception e) {
    if (e instanceof SQLException) {
      return (SQLException) e;
    }
    String message = e.getMessage() != null ? e.getMessage() : e.toString();
    return new SQLException(message, "HY000", e);
  }
}

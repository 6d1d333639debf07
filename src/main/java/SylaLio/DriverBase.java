package SylaLio;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * Base of the JDBC driver: registers the first instance of each driver class with DriverManager
 * (the service file has DriverManager create it) and checks connection property keys.
 */
public abstract class DriverBase {

  private static final HashSet<Class<?>> registered = new HashSet<Class<?>>();

  protected DriverBase() throws SQLException {
    synchronized (registered) {
      if (this instanceof Driver && registered.add(getClass())) {
        DriverManager.registerDriver((Driver) this);
      }
    }
  }

  /**
   * Refuses a normalized key that is not among the valid keys.
   */
  protected void validateKey(HashSet<String> validKeys, String key) throws SQLException {
    if (!validKeys.contains(key)) {
      throw new SQLException("The connection property '" + key + "' is not valid.", "08001");
    }
  }
}

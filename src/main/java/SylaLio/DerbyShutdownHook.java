package SylaLio;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Shuts the embedded Derby engine down, and so closes its databases cleanly, when the JVM exits.
 */
final class DerbyShutdownHook extends Thread {

  static final Thread INSTANCE = new DerbyShutdownHook();

  @Override
  public void run() {
    try {
      DriverManager.getConnection("jdbc:derby:;shutdown=true");
    } catch (SQLException e) {
      // Derby reports a clean shutdown as an exception
    }
  }
}

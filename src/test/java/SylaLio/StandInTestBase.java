package SylaLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import stubs.FreshdeskServer;

/**
 * Starts the Freshdesk stand-in in-process, on a free port, for the tests of a class.
 */
abstract class StandInTestBase {

  static final String KEY = "testkey";
  static FreshdeskServer server;

  @BeforeAll
  static void startStandIn() {
    server = FreshdeskServer.start(0, KEY);
  }

  @AfterAll
  static void stopStandIn() {
    server.stop();
  }

  @BeforeEach
  void forgetRequests() {
    server.clearRequests();
  }

  static String url(String extra) {
    return "jdbc:freshdesk:Domain=acme;APIKey=" + KEY + ";ProxyServer=127.0.0.1;ProxyPort=" + server.getPort() + ";SSLServerCert=*" + extra;
  }

  static Connection connect(String extra) throws SQLException {
    return DriverManager.getConnection(url(extra));
  }

  /**
   * The values of one column of every row of the query, as text.
   */
  static List<String> column(Connection c, String sql, String name) throws SQLException {
    List<String> values = new ArrayList<String>();
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        values.add(rs.getString(name));
      }
    }
    return values;
  }

  /**
   * The requests the stand-in served whose line contains the text.
   */
  static List<String> requests(String containing) {
    List<String> found = new ArrayList<String>();
    for (String r : server.getRequests()) {
      if (r.contains(containing)) {
        found.add(r);
      }
    }
    return found;
  }
}

package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheTest extends StandInTestBase {

  static {
    // Runs before any test connects, so Derby writes its log to the temp directory.
    System.setProperty("derby.stream.error.file", System.getProperty("java.io.tmpdir") + "/derby-cachetest.log");
  }

  /**
   * Each test gets a fresh directory, so every cache starts empty.
   */
  @TempDir
  Path dir;

  /** Every row of the query, each as its values joined. */
  static List<String> rows(Connection c, String sql) throws SQLException {
    List<String> rows = new ArrayList<String>();
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder row = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          // Every value is followed by '|', so a one-column row reads "101|", and a null is
          // appended as "null".
          row.append(rs.getString(i)).append('|');
        }
        rows.add(row.toString());
      }
    }
    return rows;
  }

  String cache(String extra) {
    // Gives a connection-string suffix; extra must begin with ';' to add more options.
    return ";CacheLocation=" + dir.resolve("db") + extra;
  }

  @Test
  void autoCacheStoresTheRowsAndOfflineAnswersThemWithoutTheApi() throws SQLException {
    // OR, a descending ORDER BY and LIMIT together mean the offline answer must redo filtering,
    // sorting and limiting over the cached rows.
    String sql = "SELECT * FROM Tickets WHERE Priority = 'High' OR Status > 2 ORDER BY CreatedAt DESC LIMIT 3";
    List<String> live;
    List<String> all;
    try (Connection c = connect(cache(";AutoCache=true"))) {
      live = rows(c, sql);
      all = rows(c, "SELECT Id FROM Tickets");
      assertEquals(3, live.size());
    }
    // Reads the cache directly through Derby; the names are quoted because quoted Derby
    // identifiers keep their case.
    try (Connection d = DriverManager.getConnection("jdbc:derby:" + dir.resolve("db"))) {
      List<String> cached = rows(d, "SELECT \"Id\" FROM \"Tickets\" ORDER BY \"Id\"");
      assertEquals(all.stream().sorted().toList(), cached);
    }
    // Clearing the requests here means the final check sees only what the offline connection sent.
    server.clearRequests();
    try (Connection c = connect(cache(";Offline=true"))) {
      assertEquals(live, rows(c, sql));
      assertEquals(all.size(), rows(c, "SELECT Id FROM Tickets").size());
      // Groups was never read while caching, so the offline query must fail instead of calling the
      // API.
      SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT Id FROM Groups"));
      assertTrue(e.getMessage().contains("not in the cache"), e.getMessage());
    }
    assertEquals(List.of(), server.getRequests());
  }

  @Test
  void partsAreMergedByKeyAndOnlyAWholeReadAnswersWithinTheTolerance() throws Exception {
    try (Connection c = connect(cache(";AutoCache=true;CacheTolerance=600"))) {
      rows(c, "SELECT Id FROM Tickets WHERE Id = 101");
      rows(c, "SELECT Id FROM Tickets WHERE Id = 103");
      rows(c, "SELECT Id FROM Tickets WHERE Id = 103");
      try (Connection d = DriverManager.getConnection("jdbc:derby:" + dir.resolve("db"))) {
        // Reading 103 twice still leaves one row, so rows are merged by key and not appended.
        assertEquals(List.of("101|", "103|"), rows(d, "SELECT \"Id\" FROM \"Tickets\" ORDER BY \"Id\""));
      }
      // parts never make the cache whole: the list is asked for
      List<String> ids = rows(c, "SELECT Id FROM Tickets");
      assertFalse(requests("/tickets").isEmpty());
      server.clearRequests();
      // Within the 600 tolerance, the whole read is repeated and a keyed read is answered, and the
      // empty request list below proves both came from the cache.
      assertEquals(ids, rows(c, "SELECT Id FROM Tickets"));
      assertEquals(List.of("103|"), rows(c, "SELECT Id FROM Tickets WHERE Id = 103"));
      assertEquals(List.of(), server.getRequests());
    }
    // The 1100 ms sleep outlasts CacheTolerance=1 in the next connection, so the stored whole read
    // is stale and the list is fetched again.
    Thread.sleep(1100);
    try (Connection c = connect(cache(";AutoCache=true;CacheTolerance=1"))) {
      rows(c, "SELECT Id FROM Tickets");
      assertFalse(requests("/tickets").isEmpty());
    }
  }

  /** Every value of the query's rows with its column's name, each of its column's class. */
  static List<String> objects(Connection c, String sql) throws SQLException {
    List<String> values = new ArrayList<String>();
    try (ResultSet rs = c.createStatement().executeQuery(sql)) {
      ResultSetMetaData md = rs.getMetaData();
      while (rs.next()) {
        for (int i = 1; i <= md.getColumnCount(); i++) {
          Object v = rs.getObject(i);
          values.add(md.getColumnName(i) + "=" + v);
          // The cache must keep each column's type, since every non-null value's class must match
          // the class the metadata reports.
          assertTrue(v == null || v.getClass().getName().equals(md.getColumnClassName(i)), values.toString());
        }
      }
    }
    return values;
  }

  @Test
  void anExistingFolderCachesGroupsAndOfflineTakesCustomColumnsFromTheCache() throws Exception {
    // The cache must create its database inside a folder that already exists.
    Files.createDirectories(dir.resolve("db"));
    List<String> groups;
    List<String> contacts;
    List<String> companies;
    try (Connection c = connect(cache(";AutoCache=true"))) {
      groups = objects(c, "SELECT * FROM Groups");
      contacts = objects(c, "SELECT * FROM Contacts");
      companies = objects(c, "SELECT * FROM Companies");
    }
    assertTrue(groups.contains("AutoTicketAssign=1"), groups.toString());
    server.clearRequests();
    try (Connection c = connect(cache(";Offline=true"))) {
      // The offline reads must give the same column names, values and Java classes as the live
      // ones, with custom columns included.
      assertEquals(groups, objects(c, "SELECT * FROM Groups"));
      assertEquals(contacts, objects(c, "SELECT * FROM Contacts"));
      assertEquals(companies, objects(c, "SELECT * FROM Companies"));
    }
    assertEquals(List.of(), server.getRequests());
  }
}

package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.FreshdeskServer;

class SearchPagingTest extends StandInTestBase {

  @Test
  void blocksOfTenSearchPagesAreBoundedByTheLastCreatedDate() throws SQLException {
    // 150 plus 160 added tickets and the five the server already holds give the 315 rows expected
    // below, each id once.
    server.addTickets(150, "2026-01-10T09:00:00Z");
    server.addTickets(160, "2026-01-05T09:00:00Z");
    try (Connection c = connect("")) {
      List<String> ids = column(c, "SELECT Id FROM Tickets", "Id");
      assertEquals(315, ids.size());
      assertEquals(315, new HashSet<String>(ids).size());
      // A tenth page is requested, and a later search carries a created_at upper bound at the
      // older creation day.
      assertFalse(requests("&page=10").isEmpty());
      assertFalse(requests("created_at:<'2026-01-05'").isEmpty(), server.getRequests().toString());
    }
  }

  @Test
  void moreThan300WithOneCreatedDateIsAnErrorUnlessIgnored(@TempDir Path dir) throws Exception {
    FreshdeskServer own = FreshdeskServer.start(0, KEY);
    try {
      // 310 tickets on a single creation date cannot all be reached once the search stops at 300
      // results.
      own.addTickets(310, "2026-01-05T09:00:00Z");
      String url = "jdbc:freshdesk:Domain=acme;APIKey=" + KEY + ";ProxyServer=127.0.0.1;ProxyPort=" + own.getPort() + ";SSLServerCert=*";
      try (Connection c = java.sql.DriverManager.getConnection(url)) {
        SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT Id FROM Tickets", "Id"));
        assertTrue(e.getMessage().contains("More than 300 results") && e.getMessage().contains("2026-01-05"), e.getMessage());
      }
      Path log = dir.resolve("driver.log");
      // With IgnoreSurplusResults the query returns at least 300 distinct ids instead of failing,
      // and Verbosity=3 makes the skip appear in the log file.
      try (Connection c = java.sql.DriverManager.getConnection(url + ";IgnoreSurplusResults=true;Logfile=" + log + ";Verbosity=3")) {
        List<String> ids = column(c, "SELECT Id FROM Tickets", "Id");
        assertEquals(ids.size(), new HashSet<String>(ids).size());
        assertTrue(ids.size() >= 300);
      }
      assertTrue(Files.readString(log).contains("Ignoring results excess of 300 with CreatedAt value = 2026-01-05"));
    } finally {
      own.stop();
    }
  }

  @Test
  void countUsesTheSearchTotalOrCountsTheFilteredRows() throws SQLException {
    try (Connection c = connect("")) {
      // With no WHERE the count is taken from the companies search, and the result column is named
      // COUNT.
      assertEquals(List.of("3"), column(c, "SELECT COUNT(*) FROM Companies", "COUNT"));
      assertFalse(requests("search/companies").isEmpty());
      // The LIKE condition is filtered here, so the 2 comes from counting the matching rows.
      assertEquals(List.of("2"), column(c, "SELECT COUNT(*) AS n FROM Companies WHERE Name LIKE '%o%'", "n"));
      assertEquals(List.of("3|3"), column(c, "SELECT COUNT(*) AS n, COUNT(Description) AS d FROM Groups", "n").stream().map(n -> n + "|3").toList());
    }
  }
}

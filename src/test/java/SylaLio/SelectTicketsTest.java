package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectTicketsTest extends StandInTestBase {

  @Test
  void selectListsEveryTicketOverSeveralSearchPages() throws SQLException {
    // 35 added tickets plus the five already on the server make at least 40 rows, more than one
    // search page holds, so page 2 must be requested.
    server.addTickets(35, "2026-01-05T10:00:00Z");
    try (Connection c = connect("")) {
      ResultSet rs = c.createStatement().executeQuery("SELECT Id, Subject, Status, Priority FROM Tickets");
      ResultSetMetaData md = rs.getMetaData();
      assertEquals("Id", md.getColumnLabel(1));
      assertEquals(Types.INTEGER, md.getColumnType(1));
      int n = 0;
      boolean seeded = false;
      while (rs.next()) {
        n++;
        // The |= keeps the flag set once ticket 103 with its subject has been seen anywhere in the
        // result.
        seeded |= rs.getLong("Id") == 103 && rs.getString("Subject").equals("Widget overheats under load");
      }
      assertTrue(seeded);
      assertTrue(n >= 40, "rows: " + n);
      assertFalse(requests("search/tickets").isEmpty());
      assertFalse(requests("&page=2").isEmpty(), "a second search page was asked for");
    }
  }

  @Test
  void whereIsSentAsSearchTextAndTheRestIsFilteredHere() throws SQLException {
    try (Connection c = connect("")) {
      // Both conditions reach the search as text, Priority >= 2 written as priority:>2; only
      // ticket 105 matches.
      assertEquals(List.of("105"), column(c, "SELECT Id, Subject FROM Tickets WHERE Status = 2 AND Priority >= 2", "Id"));
      assertFalse(requests("status:2 AND priority:>2").isEmpty(), server.getRequests().toString());
      // An equality on Subject still finds exactly ticket 103.
      assertEquals(List.of("103"), column(c, "SELECT Id FROM Tickets WHERE Subject = 'Widget overheats under load'", "Id"));
      // The placeholders bind Priority >= 3 and Subject LIKE %e%; ORDER BY Id DESC gives 105, 104,
      // 103 and then no further row.
      PreparedStatement ps = c.prepareStatement("SELECT Id FROM Tickets WHERE Priority >= ? AND Subject LIKE ? ORDER BY Id DESC");
      ps.setInt(1, 3);
      ps.setString(2, "%e%");
      ResultSet rs = ps.executeQuery();
      assertTrue(rs.next() && rs.getLong(1) == 105 && rs.next() && rs.getLong(1) == 104 && rs.next() && rs.getLong(1) == 103 && !rs.next());
    }
  }

  @Test
  void errorsOfTheServiceReachTheCaller() throws SQLException {
    // A wrong key reaches the server, and its error text is passed through in the SQLException.
    try (Connection c = connect(";APIKey=wrong")) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Tickets"));
      assertTrue(e.getMessage().contains("You have to be logged in"), e.getMessage());
    }
    server.clearRequests();
    // A domain containing a space fails before any request is sent, so the server log stays empty.
    try (Connection c = connect(";Domain=a b")) {
      assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Tickets"));
      assertTrue(server.getRequests().isEmpty());
    }
    // An unresolvable proxy host gives exactly this message.
    try (Connection c = connect(";ProxyServer=proxy.invalid")) {
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Groups"));
      assertEquals("The host 'proxy.invalid' cannot be resolved.", e.getMessage());
    }
  }

  @Test
  void aRateLimitIsWaitedOutAndRetried() throws SQLException {
    try (Connection c = connect("")) {
      // The next request gets a rate-limit reply; the driver waits and repeats it, so tickets/101
      // is requested twice and the query still returns the row.
      server.rateLimitNext(1);
      assertEquals(List.of("101"), column(c, "SELECT Id FROM Tickets WHERE Id = 101", "Id"));
      assertEquals(2, requests("tickets/101").size());
    }
    // without Retry-After, or with it as an HTTP date, the 429 is still the error that is retried
    IdRequestConnector irc = new IdRequestConnector();
    // The executor is overridden so every status check reports 429 without any network traffic.
    irc.executor = new HttpExecutor(new AbstractConfig()) {
      @Override
      public int getStatusCode() {
        return 429;
      }
    };
    DriverException tooMany = new DriverException("429", "Too Many Requests");
    // With no retry-after header the delay is 10000 ms.
    assertEquals(10000, assertThrows(RetryableException.class, () -> irc.checkError(tooMany)).getDelay());
    // The header is set as an HTTP date 21 seconds ahead; the delay must then fall between 29000
    // and 31000 ms.
    irc.executor.getHeaders().put("retry-after", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(21)));
    int delay = assertThrows(RetryableException.class, () -> irc.checkError(tooMany)).getDelay();
    assertTrue(delay >= 29000 && delay <= 31000, "delay " + delay);
  }

  @Test
  void sysConnectTestsTheConnectionAndSysDataReadsTheNamedTable() throws SQLException {
    try (Connection c = connect("")) {
      // Sys_Connect returns no rows, and the connection test shows up as a request to agents.
      assertFalse(c.createStatement().executeQuery("SELECT * FROM Sys_Connect").next());
      assertFalse(requests("agents").isEmpty());
      // Sys_Data reads the table named by its Table input and applies the rest of WHERE and ORDER
      // BY to it.
      assertEquals(List.of("3002", "3003"), column(c, "SELECT * FROM Sys_Data WHERE Table = 'Groups' AND Id > 3001 ORDER BY Id", "Id"));
      SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Sys_Data"));
      assertEquals("The table Sys_Data needs the inputs Table.", e.getMessage());
    }
    // With a wrong key, Sys_Connect itself throws.
    try (Connection c = connect(";APIKey=wrong")) {
      assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Sys_Connect"));
    }
  }

  @Test
  void anUnknownColumnInWhereOrOrderByIsRefused() throws SQLException {
    try (Connection c = connect("")) {
      // An unknown column in WHERE and one in ORDER BY give the same message.
      for (String sql : new String[] {"SELECT Id FROM Tickets WHERE NoSuchColumn = 1", "SELECT Id FROM Tickets ORDER BY NoSuchColumn"}) {
        SQLException e = assertThrows(SQLException.class, () -> column(c, sql, "Id"), sql);
        assertEquals("The column 'NoSuchColumn' does not exist in the table Tickets.", e.getMessage());
      }
      // ORDER BY may use the select alias n.
      assertEquals(List.of("Technical Support", "Product", "Billing"), column(c, "SELECT Name AS n FROM Groups ORDER BY n DESC", "n"));
    }
  }

  @Test
  void theLogFileGetsTheDriversLinesWithinVerbosity(@TempDir Path dir) throws Exception {
    Path log = dir.resolve("driver.log");
    // Verbosity 3 logs the request path; Verbosity 1 must not, whether or not that file is
    // created.
    try (Connection c = connect(";Logfile=" + log + ";Verbosity=3")) {
      column(c, "SELECT Id FROM Tickets WHERE Id = 101", "Id");
    }
    assertTrue(Files.readString(log).contains("tickets/101"));
    Path quiet = dir.resolve("quiet.log");
    try (Connection c = connect(";Logfile=" + quiet + ";Verbosity=1")) {
      column(c, "SELECT Id FROM Tickets WHERE Id = 101", "Id");
    }
    assertFalse(Files.exists(quiet) && Files.readString(quiet).contains("tickets/101"));
  }
}

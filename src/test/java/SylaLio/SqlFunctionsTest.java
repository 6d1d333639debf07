/*
 * Checks how the JDBC driver treats LIKE and the UTC date and time functions when it runs SQL
 * against the in-process server started by StandInTestBase. Each test opens its own connection
 * with connect("") and reads rows with column(). Some tests also read the server's log of request
 * lines through requests() or server.getRequests(). They clear that log just before the query
 * whose traffic they inspect, so only that query's requests are checked.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import org.junit.jupiter.api.Test;

class SqlFunctionsTest extends StandInTestBase {

  @Test
  void likeWithoutWildcardsIsPushedAsEquality() throws SQLException {
    try (Connection c = connect("")) {
      List<String> equal = column(c, "SELECT Id FROM Tickets WHERE Type = 'Problem'", "Id");
      assertFalse(equal.isEmpty());
      // Clearing the log here leaves only the requests of the LIKE query below, not those of the
      // equality query above.
      server.clearRequests();
      assertEquals(equal, column(c, "SELECT Id FROM Tickets WHERE Type LIKE 'Problem'", "Id"));
      // A pattern with no % or _ is expected to reach the server as the same type:'Problem' search
      // term that the equality sends.
      assertFalse(requests("type:'Problem'").isEmpty(), server.getRequests().toString());
      server.clearRequests();
      assertEquals(equal, column(c, "SELECT Id FROM Tickets WHERE Type LIKE 'Prob%'", "Id"));
      // With a wildcard, no type: term is sent at all, yet the rows must still equal the
      // equality's rows, so the prefix match is applied after fetching.
      assertTrue(requests("type:").isEmpty(), server.getRequests().toString());
    }
  }

  @Test
  void likeTakesItsTokensFromThePatternParserAndHonoursEscape() throws SQLException {
    try (Connection c = connect("")) {
      // The Java literal \\_ becomes \_ in the SQL, so the test expects backslash to escape the
      // underscore by default; cf_region and cf_score match, in that order.
      assertEquals(List.of("cf_region", "cf_score"), column(c, "SELECT Name FROM TicketFields WHERE Name LIKE 'cf\\_%'", "Name"));
      // ESCAPE '!' makes !_ a literal underscore, and the following r% narrows the match to
      // cf_region.
      assertEquals(List.of("cf_region"), column(c, "SELECT Name FROM TicketFields WHERE Name LIKE 'cf!_r%' ESCAPE '!'", "Name"));
    }
  }

  @Test
  void utcFunctionsEvaluateWithAndWithoutFrom() throws SQLException {
    try (Connection c = connect("")) {
      ResultSet rs = c.createStatement().executeQuery("SELECT UTC_DATE(), UTC_TIME() AS t, UTC_TIMESTAMP(), utc_date() AS d");
      assertTrue(rs.next());
      Instant now = Instant.parse(rs.getString(3));
      // The timestamp from the driver and the test's own clock must agree within a minute.
      assertTrue(Math.abs(now.getEpochSecond() - Instant.now().getEpochSecond()) < 60);
      String today = now.atZone(ZoneOffset.UTC).toLocalDate().toString();
      assertEquals(today, rs.getString(1));
      assertEquals(today, rs.getString("d"));
      // Compares seconds of the day. Taking the smaller of diff and 86400 - diff keeps a run that
      // straddles midnight UTC from failing: 86398 against 1 gives 86397, which counts as 3.
      int diff = Math.abs(LocalTime.parse(rs.getString("t")).toSecondOfDay() - now.atZone(ZoneOffset.UTC).toLocalTime().toSecondOfDay());
      assertTrue(Math.min(diff, 86400 - diff) < 5, rs.getString("t") + " at " + now);
      assertFalse(rs.next());
      // A query without FROM and with a false WHERE yields no row; the next assertion shows that
      // none of these queries contacted the server.
      assertFalse(c.createStatement().executeQuery("SELECT UTC_DATE() WHERE 1 = 0").next());
      assertTrue(server.getRequests().isEmpty());
      // With FROM, UTC_DATE() is computed per row alongside the Id column fetched from the server.
      assertEquals(List.of(today), column(c, "SELECT Id, UTC_DATE() AS d FROM Tickets WHERE Id = 101", "d"));
      // The pattern letters pick fields, so yyyy/MM/dd HH:mm turns 2026-01-05 15:04:05 into
      // 2026/01/05 15:04 and drops the seconds.
      assertEquals(List.of("2026/01/05 15:04"), column(c, "SELECT FORMAT(TIMESTAMP '2026-01-05 15:04:05', 'yyyy/MM/dd HH:mm') AS f", "f"));
      assertEquals(List.of(today.substring(0, 4)), column(c, "SELECT FORMAT(UTC_TIMESTAMP(), 'yyyy') AS y", "y"));
      // Each must raise SQLException: a non-date first argument to FORMAT, a pattern containing
      // '{', and an argument passed to UTC_DATE.
      for (String bad : new String[] {"FORMAT('soon', 'yyyy')", "FORMAT(SYSUTCDATETIME(), 'yyyy{')", "UTC_DATE(1)"}) {
        assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT " + bad), bad);
      }
    }
  }

  @Test
  void utcFunctionsEvaluateInWhereAndOrderBy() throws SQLException {
    try (Connection c = connect("")) {
      // Both UTC conditions hold for every ticket created in the past. The expected 101, 102
      // relies on UTC_TIME() not reordering the rows, so Id decides the order and LIMIT keeps two.
      assertEquals(List.of("101", "102"), column(c, "SELECT Id FROM Tickets WHERE CreatedAt < UTC_TIMESTAMP() AND UTC_DATE() > '2026-01-01' ORDER BY UTC_TIME(), Id LIMIT 2", "Id"));
    }
  }

  @Test
  void eachSelectItemKeepsItsOwnValueWhateverItsLabel() throws SQLException {
    try (Connection c = connect("")) {
      // The fourth item reuses the label Name. The assertions show that each position still
      // returns its own column, not the first column with that label.
      ResultSet rs = c.createStatement().executeQuery("SELECT UTC_DATE(), UTC_TIME(), Name, Description AS Name FROM Groups WHERE Id = 3001");
      assertTrue(rs.next());
      assertTrue(rs.getString(1).matches("\\d{4}-\\d{2}-\\d{2}") && rs.getString(2).matches("\\d{2}:\\d{2}:\\d{2}"), rs.getString(1) + " " + rs.getString(2));
      assertEquals("Billing", rs.getString(3));
      assertEquals("Invoices and payments", rs.getString(4));
    }
  }
}

/*
 * Tests how the driver handles IN and NOT IN subqueries, the LAG window function and DISTINCT. It
 * runs them against the tickets, contacts and groups the in-process server starts with. The
 * expected Id lists depend on that data. For example, group 3002 holds tickets 102, 103 and 105,
 * which the IN and LAG checks both rely on.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class SubqueryWindowTest extends StandInTestBase {

  @Test
  void inSubqueryBecomesAnInListOfItsValues() throws SQLException {
    try (Connection c = connect("")) {
      assertEquals(List.of("101", "102", "105"), column(c, "SELECT Id FROM Tickets WHERE RequesterId IN (SELECT Id FROM Contacts WHERE CompanyId = 5001) ORDER BY Id", "Id"));
      assertEquals(List.of("102", "103", "105"), column(c, "SELECT Id FROM Tickets WHERE GroupId IN (SELECT Id FROM Groups WHERE Name = 'Technical Support') ORDER BY Id", "Id"));
      // The subquery's result is expected to reach the server as a group_id:3002 search term
      // instead of being matched locally.
      assertFalse(requests("group_id:3002").isEmpty(), server.getRequests().toString());
      assertEquals(List.of("101", "104"), column(c, "SELECT Id FROM Tickets WHERE GroupId NOT IN (SELECT Id FROM Groups WHERE Name = 'Technical Support') ORDER BY Id", "Id"));
      // A subquery with no rows makes IN match nothing, while NOT IN below keeps all five tickets.
      assertEquals(List.of(), column(c, "SELECT Id FROM Tickets WHERE GroupId IN (SELECT Id FROM Groups WHERE Name = 'none')", "Id"));
      assertEquals(5, column(c, "SELECT Id FROM Tickets WHERE GroupId NOT IN (SELECT Id FROM Groups WHERE Name = 'none')", "Id").size());
      // a prepared query runs its subquery again with each run's parameters
      PreparedStatement ps = c.prepareStatement("SELECT Id FROM Tickets WHERE RequesterId IN (SELECT Id FROM Contacts WHERE Name = ?)");
      // Each execution must rerun the subquery with the current parameter, so the two runs return
      // different tickets.
      ps.setString(1, "Carla Diaz");
      assertEquals(List.of("103"), ids(ps.executeQuery()));
      ps.setString(1, "Dan Evans");
      assertEquals(List.of("104"), ids(ps.executeQuery()));
    }
  }

  /**
   * Reads column 1 of every row as text. Unlike column() it takes a ResultSet, so it can serve a
   * PreparedStatement.
   */
  private static List<String> ids(ResultSet rs) throws SQLException {
    List<String> ids = new java.util.ArrayList<String>();
    while (rs.next()) {
      ids.add(rs.getString(1));
    }
    return ids;
  }

  @Test
  void lagReadsEarlierRowsOfItsPartition() throws SQLException {
    try (Connection c = connect("")) {
      String sql = "SELECT Id, LAG(Id) OVER (ORDER BY Id) AS P1, LAG(Id, 2) OVER (ORDER BY Id DESC) AS P2,"
          + " LAG(Id, 1, 'none') OVER (PARTITION BY GroupId ORDER BY Id) AS PG FROM Tickets WHERE Id <= 105 ORDER BY Id";
      // Over ascending Id, LAG(Id) gives the previous Id, and null for the first row. Values are
      // listed in the outer ORDER BY Id.
      assertEquals(Arrays.asList(null, "101", "102", "103", "104"), column(c, sql, "P1"));
      // P2 orders by Id descending with offset 2. Row 101 looks back past 102 to 103, row 102 gets
      // 104, and 104 and 105 have no row two back, so they get null.
      assertEquals(Arrays.asList("103", "104", "105", null, null), column(c, sql, "P2"));
      // PG restarts for each GroupId and defaults to 'none'. In group 3002, 103 gets 102 and 105
      // gets 103; every other ticket is first in its group.
      assertEquals(List.of("none", "none", "102", "none", "103"), column(c, sql, "PG"));
      // A negative offset and a LAG without OVER are both rejected. The test matches the messages
      // by substring.
      SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT LAG(Id, -1) OVER (ORDER BY Id) AS P FROM Tickets", "P"));
      assertTrue(e.getMessage().contains("cannot be a negative value"), e.getMessage());
      e = assertThrows(SQLException.class, () -> column(c, "SELECT LAG(Id) AS P FROM Tickets", "P"));
      assertTrue(e.getMessage().contains("OVER"), e.getMessage());
    }
  }

  @Test
  void distinctDropsRowsEqualOnEverySelectedColumn() throws SQLException {
    try (Connection c = connect("")) {
      // GroupId 3002 appears twice because those rows differ in Type; DISTINCT removes only rows
      // equal in both columns.
      assertEquals(List.of("3001", "3002", "3002", "3003"), column(c, "SELECT DISTINCT GroupId, Type FROM Tickets ORDER BY GroupId", "GroupId"));
    }
  }
}

package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import stubs.FreshdeskServer;

class ReadTablesTest extends StandInTestBase {

  @Test
  void anIdIsFetchedAloneAndAnIdListBySearch() throws SQLException {
    try (Connection c = connect("")) {
      assertEquals(List.of("Parent"), column(c, "SELECT AssociationType FROM Tickets WHERE Id = 103", "AssociationType"));
      // Ticket 90 lies outside the 101 to 105 that the plain ticket list gives elsewhere in these
      // tests; asked for with Archived = true it is still found.
      assertEquals(List.of("90"), column(c, "SELECT Id FROM Tickets WHERE Id = 90 AND Archived = true", "Id"));
      // An IN list of ids is answered by the ticket search, and rows come back in the search's
      // order, 103 before 101, not in the order of the list.
      assertEquals(List.of("103", "101"), column(c, "SELECT Id FROM Tickets WHERE Id IN (101, 103)", "Id"));
      assertFalse(requests("search/tickets").isEmpty());
      // TicketFields accepts an IN list of ids as well, and both ids are returned.
      assertEquals(List.of("10001", "10002"), column(c, "SELECT Id FROM TicketFields WHERE Id IN (10001, 10002)", "Id"));
    }
  }

  @Test
  void anOrderWithoutFiltersReadsTheTicketList() throws SQLException {
    // With an order setting and no WHERE, all five tickets come from the ticket list in ascending
    // creation order; an Id filter on the same connection still returns the single ticket.
    try (Connection c = connect(";TicketsOrderByField=CreatedAt;TicketsOrderByType=Asc")) {
      assertEquals(List.of("101", "102", "103", "104", "105"), column(c, "SELECT Id FROM Tickets", "Id"));
      assertEquals(List.of("103"), column(c, "SELECT Id FROM Tickets WHERE Id = 103", "Id"));
    }
    // The updated-since setting narrows the list to two tickets; with no order type given, they
    // come 105 before 104, the reverse of the ascending run above.
    try (Connection c = connect(";TicketsOrderByField=CreatedAt;FetchTicketsUpdatedSince=2026-03-02T09:00:00+01:00")) {
      assertEquals(List.of("105", "104"), column(c, "SELECT Id FROM Tickets", "Id"));
    }
  }

  @Test
  void limitAndOffsetBecomePageAndSkip() throws SQLException {
    // A separate server with exactly 400 tickets, all sharing one creation time, makes the
    // expected ids predictable; finally stops it even when an assertion fails.
    FreshdeskServer own = FreshdeskServer.start(0, KEY);
    own.addTickets(400, "2026-04-01T09:00:00Z");
    String url = "jdbc:freshdesk:Domain=acme;APIKey=" + KEY + ";ProxyServer=127.0.0.1;ProxyPort=" + own.getPort() + ";SSLServerCert=*";
    try (Connection c = DriverManager.getConnection(url)) {
      // The first row of the unlimited order is the reference id; the ids counted below fall by
      // one per row from it.
      int last = Integer.parseInt(column(c, "SELECT Id FROM Tickets LIMIT 1 OFFSET 0", "Id").get(0));
      // page 3 of 100 skipping 49; an offset ending in 9 once ended the paging at a block's tenth page
      List<String> ids = column(c, "SELECT Id FROM Tickets LIMIT 150 OFFSET 249", "Id");
      assertEquals(150, ids.size());
      // Row 249 is last - 249, and the 150th row returned (index 149) is last - 249 - 149 = last -
      // 398; 150 rows means the read ran from page 3 into page 4 and stopped there.
      assertEquals(String.valueOf(last - 249), ids.get(0));
      assertEquals(String.valueOf(last - 398), ids.get(149));
    } finally {
      own.stop();
    }
  }

  @Test
  void conditionsOnColumnsTheRowsDoNotHoldAreTheSearchs() throws SQLException {
    try (Connection c = connect("")) {
      // By the test's premise State is not held in the rows, so the condition is answered by the
      // contact search; each returned row still reports State as unverified.
      assertEquals(List.of("unverified", "unverified"), column(c, "SELECT State FROM Contacts WHERE State = 'unverified'", "State"));
      assertEquals(List.of("1003", "1005"), column(c, "SELECT Id FROM Contacts WHERE State = 'unverified' ORDER BY Id", "Id"));
      // Tag and DomainsAggregate are matched the same way, and an IN list of two tags gives the
      // contacts that have either.
      assertEquals(List.of("1001"), column(c, "SELECT Id FROM Contacts WHERE Tag = 'vip'", "Id"));
      assertEquals(List.of("1001", "1003"), column(c, "SELECT Id FROM Contacts WHERE Tag IN ('vip', 'reseller') ORDER BY Id", "Id"));
      assertEquals(List.of("5002"), column(c, "SELECT Id FROM Companies WHERE DomainsAggregate = 'globex.example'", "Id"));
      // DISTINCT collapses the many column rows of Groups into one TableName.
      assertEquals(List.of("Groups"), column(c, "SELECT DISTINCT TableName FROM sys_tablecolumns WHERE TableName = 'Groups'", "TableName"));
      // a column the rows hold is checked exactly: the search has the day only
      assertEquals(List.of("105"), column(c, "SELECT Id FROM Tickets WHERE CreatedAt > '2026-03-05T11:00:00Z' AND CreatedAt < '2026-03-06'", "Id"));
      // Both queries fetch the same day from the search; the time part of the lower bound is then
      // checked on each row, which keeps 105 with the 11:00 bound and drops it at 11:30.
      assertEquals(List.of(), column(c, "SELECT Id FROM Tickets WHERE CreatedAt > '2026-03-05T11:30:00Z' AND CreatedAt < '2026-03-06'", "Id"));
    }
  }

  @Test
  void theOpSkipsToTheOffsetOnlyWhenNoRowIsDroppedOrReordered() throws SQLException {
    try (Connection c = connect("")) {
      // With no filter dropping rows and the order on Id, the offset can be applied at the source:
      // the second and third of 101 to 105 are 102 and 103.
      assertEquals(List.of("102", "103"), column(c, "SELECT Id FROM Tickets ORDER BY Id LIMIT 2 OFFSET 1", "Id"));
      // A Status condition may drop rows, so the offset counts only matching rows; fewer than
      // three tickets match, so nothing is left.
      assertEquals(List.of(), column(c, "SELECT Id FROM Tickets WHERE Status = 2 LIMIT 1 OFFSET 2", "Id"));
      // Id > 3001 matches groups 3002 and 3003; skipping one leaves 3003.
      assertEquals(List.of("3003"), column(c, "SELECT Id FROM Groups WHERE Id > 3001 LIMIT 1 OFFSET 1", "Id"));
    }
  }

  @Test
  void idListsWithoutSearchAndPathValueListsGiveEachRow() throws SQLException {
    try (Connection c = connect("")) {
      // Agents are read by id without the search, whether the ids come as an IN list or as Id =
      // ... OR Id = ...
      assertEquals(List.of("2001", "2002"), column(c, "SELECT Id FROM Agents WHERE Id IN (2001, 2002) ORDER BY Id", "Id"));
      assertEquals(List.of("2001", "2003"), column(c, "SELECT Id FROM Agents WHERE Id = 2001 OR Id = 2003 ORDER BY Id", "Id"));
      // A list on a path value such as TicketId fetches each ticket's conversations and joins
      // them: ticket 101 gives 8001 and 8002, ticket 104 gives 8004.
      assertEquals(List.of("8001", "8002", "8004"), column(c, "SELECT Id FROM Conversations WHERE TicketId IN (101, 104)", "Id"));
      assertEquals(List.of("7101", "7102", "7103"), column(c, "SELECT Id FROM CannedResponses WHERE FolderId IN (7001, 7002) ORDER BY Id", "Id"));
      // An id with no record, 9999, is left out rather than failing the query.
      assertEquals(List.of("4001"), column(c, "SELECT Id FROM Roles WHERE Id IN (4001, 9999)", "Id"));
    }
  }

  @Test
  void isNullOnAContactsFilterGoesToSearch() throws SQLException {
    try (Connection c = connect("")) {
      // IS NULL on a contact field is passed to the search; only 1005 has no company, while 1003
      // and 1005 have no phone.
      assertEquals(List.of("1005"), column(c, "SELECT Id FROM Contacts WHERE CompanyId IS NULL", "Id"));
      assertEquals(List.of("1003", "1005"), column(c, "SELECT Id FROM Contacts WHERE Phone IS NULL ORDER BY Id", "Id"));
    }
  }

  @Test
  void tablesWithTheirOwnPaths() throws SQLException {
    // IncludeCustomObjects adds custom object tables such as Orders, and TicketPropertiesURL names
    // the export that the TicketProperties table reads.
    try (Connection c = connect(";IncludeCustomObjects=true;TicketPropertiesURL=https://acme.freshdesk.com/reports/1.json")) {
      assertEquals(List.of("8001", "8002"), column(c, "SELECT Id FROM Conversations WHERE TicketId = 101", "Id"));
      assertEquals(List.of("7101", "7102"), column(c, "SELECT Id FROM CannedResponses WHERE FolderId = 7001", "Id"));
      assertEquals(List.of("cf_region"), column(c, "SELECT Name FROM TicketFields WHERE Id = 10006", "Name"));
      assertEquals(List.of("Notify lead on urgent"), column(c, "SELECT Name FROM TicketUpdatesAutomationRules", "Name"));
      assertEquals(List.of("Orders"), column(c, "SELECT Name FROM CustomObjects", "Name"));
      assertEquals(List.of("ORD-1001", "ORD-1002", "ORD-1003"), column(c, "SELECT order_id FROM Orders", "order_id"));
      // TicketActivities rows keep duplicates; the list's toString is compared, so both order and
      // repeats count.
      assertEquals("[Low, Low, Medium, High, High, Urgent, Urgent]", column(c, "SELECT Priority FROM TicketActivities", "Priority").toString());
      // Group is a column name here, and the condition keeps only the one Product activity.
      assertEquals(List.of("Chat"), column(c, "SELECT Source FROM TicketActivities WHERE Group = 'Product'", "Source"));
      assertEquals(List.of("APAC"), column(c, "SELECT Region FROM TicketProperties WHERE TicketId = 103", "Region"));
    }
  }

  @Test
  void oneExportHandlerFetchesAgainAfterAFailedOrAFinishedDownload() throws Exception {
    ProviderConnection p = TextHelpersTest.props("ProxyServer", "127.0.0.1", "ProxyPort", String.valueOf(server.getPort()), "SSLServerCert", "*");
    ExecutionContext run = new ExecutionContext(new ConnectionContext(p), new ArrayList<ParameterMap>());
    TicketExportHandler handler = new TicketExportHandler();
    ParameterMap file = new ParameterMap();
    file.set("url", "https://acme.freshdesk.com/_files/none.csv");
    // A file URL the server does not have makes fetch throw DriverException.
    assertThrows(DriverException.class, () -> handler.fetch(run.getItem(), file));
    file.set("url", "https://acme.freshdesk.com/_files/ticket_properties.csv");
    // A real export adds its rows to the context; fetching it again with the same handler appends
    // the same rows a second time, so the count doubles and the row at index rows repeats row 0's
    // TicketId.
    handler.fetch(run.getItem(), file);
    int rows = run.getRows().size();
    handler.fetch(run.getItem(), file);
    assertTrue(rows > 0 && run.getRows().size() == 2 * rows, run.getRows().toString());
    assertEquals(run.getRows().get(0).get("TicketId"), run.getRows().get(rows).get("TicketId"));
  }

  @Test
  void aMissingRequiredFilterOrExportUrlIsAnError() throws SQLException {
    try (Connection c = connect("")) {
      // Conversations needs TicketId and CannedResponses needs FolderId; leaving the filter out
      // fails with a message naming the field.
      for (String[] t : new String[][] {{"Conversations", "TicketId"}, {"CannedResponses", "FolderId"}}) {
        SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT Id FROM " + t[0], "Id"));
        assertTrue(e.getMessage().contains(t[1] + " is a mandatory field"), e.getMessage());
      }
      // TicketProperties without the URL property fails with a message naming that setting.
      SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT TicketId FROM TicketProperties", "TicketId"));
      assertTrue(e.getMessage().contains("TicketProperties URL"), e.getMessage());
    }
  }

  @Test
  void columnsComeFromScriptsSampledRowsAndCustomObjectFields() throws SQLException {
    try (Connection c = connect(";IncludeCustomObjects=true")) {
      // Types come from the table scripts or from sampled rows, and the sampling shows up as a
      // companies request with per_page=30.
      ResultSetMetaData md = c.createStatement().executeQuery("SELECT CreatedAt, RenewalDate, cf_seats, cf_segment FROM Companies").getMetaData();
      assertEquals(List.of(Types.TIMESTAMP, Types.DATE, Types.INTEGER, Types.VARCHAR), types(md));
      assertFalse(requests("companies?per_page=30").isEmpty());
      // Custom object fields carry their own types: a date, a decimal and a boolean.
      md = c.createStatement().executeQuery("SELECT order_date, amount, gift FROM Orders").getMetaData();
      assertEquals(List.of(Types.DATE, Types.DECIMAL, Types.BOOLEAN), types(md));
    }
    // TypeDetectionScheme=None turns type detection off, so cf_seats stays VARCHAR and a companies
    // request with per_page=1 is made instead.
    try (Connection c = connect(";TypeDetectionScheme=None")) {
      ResultSetMetaData md = c.createStatement().executeQuery("SELECT cf_seats FROM Companies WHERE Id = 5001").getMetaData();
      assertEquals(List.of(Types.VARCHAR), types(md));
      assertFalse(requests("companies?per_page=1").isEmpty());
    }
  }

  /**
   * Collects the JDBC type code of every column, 1 to the column count, into a list in column
   * order.
   */
  static List<Integer> types(ResultSetMetaData md) throws SQLException {
    Integer[] t = new Integer[md.getColumnCount()];
    for (int i = 0; i < t.length; i++) {
      t[i] = md.getColumnType(i + 1);
    }
    return List.of(t);
  }

  @Test
  void clearingTheMetadataCacheScansTheColumnsAgain() throws SQLException {
    try (Connection c = connect("")) {
      String sql = "SELECT Id FROM Companies WHERE Id = 5001";
      // The first run samples Companies and fills the metadata cache; clearRequests then empties
      // the log so later checks see only new calls.
      column(c, sql, "Id");
      server.clearRequests();
      column(c, sql, "Id");
      assertTrue(requests("companies?per_page=30").isEmpty());
      // Clearing the Procedures cache leaves table columns cached, so no new sample request
      // follows.
      c.createStatement().execute("EXEC Sys_ClearMetadataCache CacheType = 'Procedures'");
      column(c, sql, "Id");
      assertTrue(requests("companies?per_page=30").isEmpty());
      // Clearing the Tables cache for Companies forces the next query to sample again.
      c.createStatement().execute("EXEC Sys_ClearMetadataCache CacheType = 'Tables', Name = 'Companies'");
      column(c, sql, "Id");
      assertFalse(requests("companies?per_page=30").isEmpty());
    }
  }
}

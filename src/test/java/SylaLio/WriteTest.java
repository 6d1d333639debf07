/*
 * Tests the driver's INSERT, UPDATE, DELETE and stored procedures against the in-process server.
 * The checks look at row counts, at the method and path of logged requests, and at error messages.
 * Each write is then read back with SELECT where that is possible. error() runs a statement that
 * must fail and returns its message for substring checks. The in-process server rejects any field
 * outside its per-collection list, so a successful write also shows that column names were mapped
 * to the service's field names.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteTest extends StandInTestBase {

  /**
   * Runs sql with execute(), which must throw SQLException, and returns the exception's message.
   */
  static String error(Connection c, String sql) {
    return assertThrows(SQLException.class, () -> c.createStatement().execute(sql)).getMessage();
  }

  @Test
  void insertPostsTheRowToTheTablesPath() throws SQLException {
    try (Connection c = connect("")) {
      PreparedStatement ps = c.prepareStatement("INSERT INTO Companies (Name, Note) VALUES (?, ?)");
      ps.setString(1, "Vandelay");
      ps.setString(2, "new");
      assertEquals(1, ps.executeUpdate());
      // Exactly one POST to the collection path is expected for the inserted row.
      assertEquals(1, requests("POST /api/v2/companies").size());
      assertEquals(List.of("new"), column(c, "SELECT Note FROM Companies WHERE Name = 'Vandelay'", "Note"));
      // A time entry is created under its ticket: TicketId 101 becomes part of the path
      // tickets/101/time_entries.
      assertEquals(1, c.createStatement().executeUpdate("INSERT INTO TimeEntries (TicketId, Note, TimeSpent) VALUES (101, 'call', '01:30')"));
      assertEquals(1, requests("POST /api/v2/tickets/101/time_entries").size());
    }
  }

  @Test
  void insertErrorsNameEveryMissingFieldOrTheServicesMessage() throws SQLException {
    try (Connection c = connect("")) {
      // Missing mandatory fields are reported by the driver, all names in one message.
      assertTrue(error(c, "INSERT INTO Agents (Occasional) VALUES (true)").contains("TicketScope, AgentEmail are mandatory fields"));
      assertTrue(error(c, "INSERT INTO TimeEntries (Note) VALUES ('x')").contains("TicketId are mandatory fields"));
      // Both failures above happened before any request reached the server.
      assertTrue(server.getRequests().isEmpty());
      // A ticket without a description passes the driver's checks, so the message is the server's
      // own validation error naming description.
      String m = error(c, "INSERT INTO Tickets (Subject) VALUES ('x')");
      assertTrue(m.contains("Validation failed") && m.contains("description"), m);
    }
  }

  @Test
  void updatePutsById() throws SQLException {
    try (Connection c = connect("")) {
      assertEquals(1, c.createStatement().executeUpdate("UPDATE Tickets SET Priority = 4 WHERE Id = 102"));
      assertEquals(List.of("4"), column(c, "SELECT Priority FROM Tickets WHERE Id = 102", "Priority"));
      // TimeTriggers rules live under automations/3, so the rule is updated by its id below that
      // path.
      assertEquals(1, c.createStatement().executeUpdate("UPDATE TimeTriggersAutomationRules SET Name = 'Later' WHERE Id = 11101"));
      assertEquals(1, requests("PUT /api/v2/automations/3/rules/11101").size());
      // The WHERE is on Name, yet the write is a PUT by id: Billing is resolved to group 3001
      // first.
      assertEquals(1, c.createStatement().executeUpdate("UPDATE Groups SET Description = 'Money' WHERE Name = 'Billing'"));
      assertEquals(1, requests("PUT /api/v2/groups/3001").size());
      // An unknown id gives an error rather than 0 updated rows.
      assertTrue(error(c, "UPDATE Tickets SET Priority = 4 WHERE Id = 999").contains("ID value does not exist"));
    }
  }

  @Test
  void deleteUsesTheArchivedAndAutomationPaths() throws SQLException {
    try (Connection c = connect("")) {
      // Archived = true sends the delete to the tickets/archived path.
      assertEquals(1, c.createStatement().executeUpdate("DELETE FROM Tickets WHERE Id = 90 AND Archived = true"));
      assertEquals(1, requests("DELETE /api/v2/tickets/archived/90").size());
      // TicketUpdates rules live under automations/4.
      assertEquals(1, c.createStatement().executeUpdate("DELETE FROM TicketUpdatesAutomationRules WHERE Id = 11201"));
      assertEquals(1, requests("DELETE /api/v2/automations/4/rules/11201").size());
      assertTrue(error(c, "DELETE FROM Groups WHERE Id = 999").contains("ID value does not exist"));
    }
  }

  @Test
  void writesGoToTheServicesPathsWithItsFieldNames() throws SQLException {
    try (Connection c = connect("")) {
      Statement st = c.createStatement();
      // Name, MatchType and Rank must be mapped to the service's name, match_type and rank, or the
      // server would reject the write as an invalid field.
      assertEquals(1, st.executeUpdate("INSERT INTO Skills (Name, MatchType) VALUES ('Refunds', 'any')"));
      assertEquals(1, st.executeUpdate("UPDATE Skills SET Rank = 3 WHERE Name = 'Refunds'"));
      assertEquals(List.of("3"), column(c, "SELECT Rank FROM Skills WHERE Name = 'Refunds'", "Rank"));
      assertEquals(1, st.executeUpdate("DELETE FROM Skills WHERE Name = 'Refunds'"));
      // Giving Email instead of RequesterId makes the server find the contact with that email or
      // create one.
      assertEquals(1, st.executeUpdate("INSERT INTO Tickets (Subject, Description, Email) VALUES ('Hi', 'd', 'carol@example.com')"));
      // AgentTimeZone maps to time_zone, which the server moves into the agent's nested contact.
      assertEquals(1, st.executeUpdate("UPDATE Agents SET AgentTimeZone = 'Berlin' WHERE Id = 2002"));
    }
  }

  @Test
  void createNoteSendsAMultipartNote(@TempDir Path dir) throws Exception {
    Path file = Files.writeString(dir.resolve("log.txt"), "trace");
    try (Connection c = connect("")) {
      // NotifyEmails is a single comma-separated string that must come back as a two-element JSON
      // array. Private = 'no' must store a note that the query below finds with Private = false.
      ResultSet rs = c.createStatement().executeQuery("EXEC CreateNote Id = 104, Body = '<p>Seen</p>', NotifyEmails = 'a@b.com, c@d.com', "
          + "Private = 'no', Attachments = 'log.txt," + file + "'");
      assertTrue(rs.next());
      assertEquals("True", rs.getString("Success"));
      assertEquals(1, requests("POST /api/v2/tickets/104/notes").size());
      assertEquals(List.of("[\"a@b.com\",\"c@d.com\"]"), column(c, "SELECT ToEmailsAggregate FROM Conversations WHERE TicketId = 104 AND Body = '<p>Seen</p>' AND Private = false", "ToEmailsAggregate"));
      // Without Body the procedure fails with a message naming Body.
      assertTrue(error(c, "EXEC CreateNote Id = 104").contains("Body"));
    }
  }

  @Test
  void attachToTicketCreatesOrUpdatesWithFiles(@TempDir Path dir) throws Exception {
    Path a = Files.writeString(dir.resolve("a.bin"), "A");
    try (Connection c = connect("")) {
      Statement st = c.createStatement();
      // With no Id, the procedure creates a ticket from the given fields and returns it, so the
      // new id can be reused below.
      ResultSet rs = st.executeQuery("EXEC AttachToTicket Email = 'new@example.com', Subject = 'Files', Description = 'd', Status = 2, "
          + "Priority = 1, FullPath = '" + a + "', FileName = 'first.txt'");
      assertTrue(rs.next() && rs.getString("attachments").contains("first.txt"));
      String id = rs.getString("id");
      // Two paths with only one file name are rejected.
      assertTrue(error(c, "EXEC AttachToTicket Id = " + id + ", FullPath = '" + a + "," + a + "', FileName = 'x.txt'").contains("a file name specified for each"));
      // With Id, the ticket is updated by a PUT to its path, which adds the file and applies the
      // new Type.
      rs = st.executeQuery("EXEC AttachToTicket Id = " + id + ", Type = 'Question', FullPath = '" + a + "', FileName = 'second.txt'");
      assertTrue(rs.next() && rs.getString("attachments").contains("second.txt") && rs.getString("type").equals("Question"));
      assertEquals(1, requests("PUT /api/v2/tickets/" + id).size());
      // Creating without an Email, and with no Id to update, is rejected.
      assertTrue(error(c, "EXEC AttachToTicket Subject = 's', FullPath = '" + a + "', FileName = 'x.txt'").contains("You must specify an Email"));
    }
  }
}

/*
 * Checks the schema answers a connection gives: the sys_ system tables queried with SQL, the JDBC
 * DatabaseMetaData calls, the information_schema TABLES view, and the result description of a
 * prepared statement before it runs. Each test opens its own connection from a jdbc:freshdesk URL
 * with a domain and key. The values helper drains one named column of a result set into a list, so
 * results can be compared whole.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class MetadataTest {

  /**
   * Reads the cursor to its end, so the ResultSet cannot be read again afterwards; an empty result
   * gives an empty list, and SQL NULLs come through as null elements.
   */
  private static List<String> values(ResultSet rs, String column) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString(column));
    }
    return values;
  }

  @Test
  void systemTablesListTablesColumnsAndKeys() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      // The LIKE pattern is a prefix match: Tickets and TicketFields both start with Ticket, while
      // Agents does not and must be absent.
      List<String> tables = values(c.createStatement().executeQuery("SELECT TableName FROM sys_tables WHERE TableName LIKE 'Ticket%'"), "TableName");
      assertTrue(tables.contains("Tickets") && tables.contains("TicketFields") && !tables.contains("Agents"), tables.toString());
      // Filtering on IsKey = true leaves only the key columns of Groups, which is the single
      // column Id.
      ResultSet cols = c.createStatement().executeQuery("SELECT ColumnName, IsKey FROM sys_tablecolumns WHERE TableName = 'Groups' AND IsKey = true");
      assertEquals(List.of("Id"), values(cols, "ColumnName"));
      // Roles has one index row, on its Id column; SELECT * keeps the ColumnName column present
      // for the helper.
      assertEquals(List.of("Id"), values(c.createStatement().executeQuery("SELECT * FROM sys_indexes WHERE TableName = 'Roles'"), "ColumnName"));
    }
  }

  @Test
  void databaseMetaDataAnswersFromTheScripts() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      DatabaseMetaData md = c.getMetaData();
      // BusinessHours is reported with type VIEW, so the same pattern with type TABLE on the next
      // line must give nothing.
      assertEquals(List.of("BusinessHours"), values(md.getTables(null, null, "Bus%", new String[] {"VIEW"}), "TABLE_NAME"));
      assertTrue(values(md.getTables(null, null, "Bus%", new String[] {"TABLE"}), "TABLE_NAME").isEmpty());
      // The column pattern %At matches names ending in At; the first match for Roles is CreatedAt,
      // reported as a JDBC TIMESTAMP.
      ResultSet columns = md.getColumns(null, null, "Roles", "%At");
      assertTrue(columns.next());
      assertEquals("CreatedAt", columns.getString("COLUMN_NAME"));
      assertEquals(java.sql.Types.TIMESTAMP, columns.getInt("DATA_TYPE"));
      assertEquals(List.of("Id"), values(md.getPrimaryKeys(null, null, "Tickets"), "COLUMN_NAME"));
      assertEquals(List.of("CreateNote"), values(md.getProcedures(null, null, "CreateN%"), "PROCEDURE_NAME"));
      // A null column pattern lists every parameter of CreateNote, including both the Body input
      // and the Success column.
      List<String> params = values(md.getProcedureColumns(null, null, "CreateNote", null), "COLUMN_NAME");
      assertTrue(params.contains("Body") && params.contains("Success"), params.toString());
      assertFalse(values(md.getSchemas(), "TABLE_SCHEM").isEmpty());
      assertFalse(values(md.getCatalogs(), "TABLE_CAT").isEmpty());
    }
  }

  @Test
  void metaDataGivesIndexesJdbcColumnsCatalogsRemarksAndIsolation() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      DatabaseMetaData md = c.getMetaData();
      // unique=false asks for all indexes and approximate=true allows estimated statistics; the
      // primary key index of Groups is PK_Groups on Id, and NON_UNIQUE false marks it unique.
      ResultSet index = md.getIndexInfo(null, null, "Groups", false, true);
      assertTrue(index.next());
      assertEquals("PK_Groups Id false", index.getString("INDEX_NAME") + " " + index.getString("COLUMN_NAME") + " " + index.getBoolean("NON_UNIQUE"));
      // Only the shape is checked: column 8 of the imported keys result and column 18 of the type
      // info result carry the names the JDBC DatabaseMetaData layout fixes for those positions.
      assertEquals("FKCOLUMN_NAME", md.getImportedKeys(null, null, "Groups").getMetaData().getColumnName(8));
      assertEquals("NUM_PREC_RADIX", md.getTypeInfo().getMetaData().getColumnName(18));
      // A catalog or schema name the driver does not know filters every table out rather than
      // raising an error.
      assertTrue(values(md.getTables("NoCatalog", null, "%", null), "TABLE_NAME").isEmpty());
      assertTrue(values(md.getTables(null, "NoSchema", "%", null), "TABLE_NAME").isEmpty());
      // With the matching catalog and schema named, REMARKS carries the table's description text.
      assertEquals(List.of("Retrieve the available Custom Objects in FreshDesk."), values(md.getTables("Freshdesk", "Freshdesk", "CustomObjects", null), "REMARKS"));
      assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE));
    }
  }

  @Test
  void informationSchemaTablesListsTablesThenViews() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      // The IN list names Tickets, Surveys and Sys_Connect in that order, but the expected rows
      // put both base tables first and the view Surveys last, with Sys_Connect counted as a base
      // table.
      ResultSet rs = c.createStatement().executeQuery("SELECT TABLE_NAME, TABLE_TYPE FROM information_schema.TABLES WHERE TABLE_NAME IN ('Tickets', 'Surveys', 'Sys_Connect')");
      List<String> rows = new ArrayList<String>();
      while (rs.next()) {
        rows.add(rs.getString(1) + ":" + rs.getString(2));
      }
      assertEquals(List.of("Tickets:BASE TABLE", "Sys_Connect:BASE TABLE", "Surveys:VIEW"), rows);
    }
  }

  @Test
  void aPreparedStatementDescribesItsResultBeforeItRuns() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      // getMetaData is called before any parameter is set or the query executed; the alias s
      // becomes the label of column 2.
      java.sql.PreparedStatement ps = c.prepareStatement("SELECT Id, Subject AS s FROM Tickets WHERE Status = ?");
      java.sql.ResultSetMetaData md = ps.getMetaData();
      assertEquals(2, md.getColumnCount());
      assertEquals("s", md.getColumnLabel(2));
      assertEquals(java.sql.Types.INTEGER, md.getColumnType(1));
      // The statement has one placeholder, so parameter index 2 is out of range and setInt must
      // throw.
      org.junit.jupiter.api.Assertions.assertThrows(SQLException.class, () -> ps.setInt(2, 1));
      // Sys_Connect describes a result with no columns at all.
      assertEquals(0, c.prepareStatement("SELECT * FROM Sys_Connect").getMetaData().getColumnCount());
    }
  }
}

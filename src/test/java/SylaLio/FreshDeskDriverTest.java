/*
 * Checks the JDBC driver both through DriverManager and directly: which URLs it accepts, the
 * properties getPropertyInfo reports, how URL and Properties merge on connect, and the
 * novalidation and config forms. The prefix-only system property and the static runtimeKey are
 * global, so tests that set them restore them in finally.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class FreshDeskDriverTest {

  private static final String PREFIX_ONLY = "cdata.jdbc.useCDataPrefixOnly";

  @Test
  void driverManagerFindsTheDriverForBothPrefixesInAnyCase() throws SQLException {
    Driver d = DriverManager.getDriver("jdbc:FreshDesk:Domain=acme");
    assertTrue(d instanceof FreshDeskDriver);
    // Prefixes match in any case, and a leading "sqlline:" is still accepted.
    assertTrue(d.acceptsURL("JDBC:CDATA:FRESHDESK:Domain=acme"));
    assertTrue(d.acceptsURL("sqlline:jdbc:freshdesk:Domain=acme"));
    assertFalse(d.acceptsURL("jdbc:mysql:x"));
    assertFalse(d.acceptsURL(""));
    // No registered driver takes the URL, so DriverManager throws.
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:mysql:x"));
  }

  @Test
  void thePrefixOnlyPropertyRefusesTheShortPrefix() throws SQLException {
    Driver d = new FreshDeskDriver();
    System.setProperty(PREFIX_ONLY, "true");
    try {
      assertFalse(d.acceptsURL("jdbc:freshdesk:Domain=acme"));
      // A URL the driver does not accept makes connect return null rather than throw.
      assertNull(d.connect("jdbc:freshdesk:Domain=acme", new Properties()));
      assertTrue(d.acceptsURL("jdbc:cdata:freshdesk:Domain=acme"));
    } finally {
      System.clearProperty(PREFIX_ONLY);
    }
  }

  @Test
  void propertyInfoListsTheDocumentedPropertiesInOrder() throws SQLException {
    DriverPropertyInfo[] info = new FreshDeskDriver().getPropertyInfo("jdbc:freshdesk:domain=acme", null);
    // 56 entries in a fixed order; the indexes below depend on it.
    assertEquals(56, info.length);
    assertEquals("APIKey", info[0].name);
    assertTrue(info[0].required);
    assertEquals("Domain", info[1].name);
    assertTrue(info[1].required);
    assertEquals("acme", info[1].value);
    assertEquals("FirewallType", info[3].name);
    assertEquals("NONE", info[3].value);
    assertEquals("NONE,TUNNEL,SOCKS4,SOCKS5", String.join(",", info[3].choices));
    assertFalse(info[2].required);
    // a URL key is matched only in lower case
    assertEquals("", new FreshDeskDriver().getPropertyInfo("jdbc:freshdesk:Domain=acme", null)[1].value);
  }

  @Test
  void connectMergesPropertiesAndTheUrlWins() throws SQLException {
    Properties info = new Properties();
    info.setProperty("API Key", "fromInfo");
    info.setProperty("Timeout", "5");
    // The quotes keep the ';' inside the APIKey value.
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey='a;b'", info)) {
      assertFalse(c.isClosed());
      assertEquals("jdbc:freshdesk:Domain=acme;APIKey='a;b'", c.getMetaData().getURL());
      ProviderConnection p = ((ConnectionBase) c).getProvider();
      // The URL's APIKey wins over "API Key" from info, which is treated as the same key despite
      // the space.
      assertEquals("a;b", p.getProperty("APIKey"));
      assertEquals("5", p.getProperty("timeout"));
      // An unset property reports its default.
      assertEquals("RowScan", p.getProperty("typedetectionscheme"));
    }
  }

  @Test
  void runtimeKeyFillsAnEmptyRtk() throws SQLException {
    FreshDeskDriver.runtimeKey = "KEY";
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme")) {
      assertEquals("KEY", ((ConnectionBase) c).getProvider().getProperty("rtk"));
    } finally {
      FreshDeskDriver.runtimeKey = null;
    }
  }

  @Test
  void anUnknownKeyIsRefusedUnlessValidationIsOff() throws SQLException {
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:freshdesk:Domain=acme;Bogus=1"));
    assertTrue(e.getMessage().contains("bogus"), e.getMessage());
    Properties info = new Properties();
    // The underscore is ignored in the key name, and the message still reports "bogus".
    info.setProperty("Bo_gus", "1");
    e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:freshdesk:Domain=acme", info));
    assertTrue(e.getMessage().contains("bogus"), e.getMessage());
    // The novalidation segment keeps the unknown key instead of refusing it.
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:novalidation:Domain=acme;Bogus=1")) {
      assertEquals("1", ((ConnectionBase) c).getProvider().getProperty("bogus"));
    }
  }

  @Test
  void configFormForcesDriverConfigOnly() throws SQLException {
    // The config segment forces true over the URL's false.
    try (Connection c = DriverManager.getConnection("jdbc:cdata:freshdesk:config:Domain=acme;DriverConfigOnly=false")) {
      assertEquals("true", ((ConnectionBase) c).getProvider().getProperty("driverconfigonly"));
    }
  }

  @Test
  void malformedConnectionStringIsAnError() {
    // The quote is never closed.
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:freshdesk:Domain='acme"));
  }
}

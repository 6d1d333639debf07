/*
 * Exercises data-layer helpers through their public calls: a case-insensitive column set, a table
 * directory, date and time conversion chosen by column type and connection properties, a property
 * source overlaying a config map, a map that merges propagated values, user-privilege defaults,
 * and a router that opens connections through registered providers. Connection properties are
 * built with TextHelpersTest.props from key and value pairs. Each test builds its own objects.
 */
package SylaLio;

import static SylaLio.TextHelpersTest.props;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class DataHelpersTest {

  @Test
  void columnSetIndexesNamesInAnyCase() throws Exception {
    ColumnSet s = new ColumnSet(new TableRef("c", "s", "T"), List.of(new ColumnDescriptor("Id", "int")));
    assertTrue(s.addNamedColumn("Name"));
    // "NAME" matches "Name" and "id" matches "Id" ignoring case, so both adds return false.
    // Because the first returns false, || still runs the second.
    assertFalse(s.addNamedColumn("NAME") || s.addColumn(new ColumnDescriptor("id", null)));
    assertEquals(1, s.indexOf("nAmE"));
    // A column added by name alone is typed VARCHAR.
    assertEquals(Types.VARCHAR, s.toColumnArray()[1].getDataType());
    // With no table and no columns, columns come from the record's keys in the order they were
    // put, so "Date" is second.
    ColumnSet r = new ColumnSet(null, null);
    ParameterMap row = new ParameterMap();
    row.put("a", "1");
    row.put("Date", "2");
    r.addRecord(row);
    assertEquals("Date", r.toColumnList().get(1).getName());
    // The name "Date" does not change the type; it stays VARCHAR.
    assertEquals(Types.VARCHAR, r.toColumnList().get(1).getDataType());
  }

  @Test
  void compositeDirectoryKeepsMemoryTablesApartAndSetsValues() throws Exception {
    CompositeDirectory d = new CompositeDirectory();
    NameRegistry reg = new NameRegistry();
    d.addTable(new MemoryTable("mem", reg));
    Table t = new Table("t", "src");
    d.addTable(t);
    // The registry handed to the memory table receives t's name-to-source entry when t is added.
    assertEquals("src", reg.get("t"));
    assertArrayEquals(new String[] {"mem", "t"}, d.getTableNames());
    d.setIntValue("t", "x", 5);
    // An unknown table name throws nothing; the call has no visible effect.
    d.setIntValue("none", "x", 6);
    assertEquals(5, t.getValue("x").getValue());
    Entry e = new Entry("e");
    d.addEntry(e);
    d.setEntry("e", new Payload("v"));
    assertEquals("v", e.getValue().getValue());
    // listNames reports entries only, not the tables added above.
    assertArrayEquals(new String[] {"e"}, d.listNames());
  }

  @Test
  void dateTimeConverterReadsColumnsByTheirTypes() throws Exception {
    // The listed types mix case and spacing ("date, TIME").
    ProviderConnection p = props("KeepRawStringDataTypes", "date, TIME");
    ColumnDescriptor ts = new ColumnDescriptor("At", "datetime");
    DateTimeConverter c = DateTimeConverter.createConverter(p, ts);
    String text = "2024-01-05T10:30:00+02:00";
    // The +02:00 offset is applied, so 10:30 local becomes 08:30 UTC.
    assertEquals(Timestamp.from(Instant.parse("2024-01-05T08:30:00Z")), c.convert(text, Types.VARCHAR, 0));
    ts.setAttribute("other:useIndependentTime", "true");
    // With useIndependentTime the wall-clock 10:30 is kept and the offset dropped.
    assertEquals(Timestamp.from(Instant.parse("2024-01-05T10:30:00Z")), DateTimeConverter.createConverter(p, ts).convert(text, Types.VARCHAR, 0));
    DateTimeValue v = DateTimeValue.parse("2024-01-05T10:30:00Z");
    assertEquals("2024-01-05 10:30", ((DateTimeValue) c.convert(v, Types.DATE, 0)).format("yyyy-MM-dd HH:mm"));
    // A bare time read from a TIME source is given the date 0001-01-01.
    assertEquals("0001-01-01 13:45:10", ((DateTimeValue) c.convert(new TimeValue(13, 45, 10, 0), Types.TIME, 0)).format("yyyy-MM-dd HH:mm:ss"));
    assertNull(c.convert(null, Types.TIMESTAMP, 0));
    c = DateTimeConverter.createConverter(props("MinimumDateTime", "true"), ts);
    assertEquals("0001-01-01", ((DateTimeValue) c.convert(" ", Types.TIMESTAMP, 0)).format("yyyy-MM-dd"));
    assertEquals("0001-01-01", ((DateTimeValue) c.convert(null, Types.TIME, 0)).format("yyyy-MM-dd"));
    // A date column keeps only the date part, so 23:00Z on the 5th stays 2024-01-05.
    assertEquals(java.sql.Date.valueOf("2024-01-05"), DateTimeConverter.createConverter(p, new ColumnDescriptor("D", "date")).convert("2024-01-05T23:00:00Z", Types.VARCHAR, 0));
    ColumnDescriptor time = new ColumnDescriptor("T", "time");
    DateTimeConverter t = DateTimeConverter.createConverter(p, time);
    // TIME is in KeepRawStringDataTypes, so the string comes back unchanged.
    assertEquals("10:15", t.convert("10:15", Types.VARCHAR, 0));
    // A timestamp read into a time column keeps its time and takes the date 1900-01-01.
    assertEquals("1900-01-01 10:30", ((DateTimeValue) t.convert(v, Types.TIMESTAMP, 0)).format("yyyy-MM-dd HH:mm"));
    assertEquals("The conversion from DATE to time is unsupported.", assertThrows(DriverException.class, () -> t.convert(v, Types.DATE, 0)).getMessage());
    // Without the raw-string property the text is parsed, and the .250 fraction is lost in Time's
    // whole seconds.
    assertEquals(java.sql.Time.valueOf("10:15:30"), DateTimeConverter.createConverter(props(), time).convert("10:15:30.250", Types.VARCHAR, 0));
  }

  @Test
  void keyedSourceDelegatesConfiguredKeys() throws Exception {
    HashMap<String, String> config = new HashMap<String, String>();
    config.put("Timeout", "30");
    // A key mapped to null still counts as configured but reads through to the context, giving
    // "acme".
    config.put("Domain", null);
    KeyedDelegatingSource s = new KeyedDelegatingSource(new ConnectionContext(props("Domain", "acme", "Timeout", "9")), config);
    assertEquals("acme", s.getProperty("Domain"));
    assertEquals("30", s.getProperty("Timeout"));
    s.setIntProperty("Timeout", 60);
    assertEquals("60", s.getProperty("Timeout"));
    s.removeProperty("Timeout");
    // After removal the context's value 9 shows again, where the config's value had hidden it.
    assertEquals("9", s.getProperty("Timeout"));
    assertFalse(s.hasProperty("Other"));
    assertNull(s.getProperty("Other"));
  }

  @Test
  void propagationMapMergesKnownValues() throws Exception {
    PropagationMap m = new PropagationMap();
    TableRef t = new TableRef(null, null, "a");
    m.mergeEntry(t, new PropagationValue().set("id", 5), null);
    // "id" and "ID" match ignoring case and agree on 5, so the merge keeps the entry and adds x.
    m.mergeEntry(t, new PropagationValue().set("ID", 5).set("x", 1), null);
    // A new TableRef with equal parts finds the entry, and the result carries the table index
    // passed in.
    PropagationValue v = m.resolveEntry(new TableRef(null, null, "a"), 2, PropagationOperator.ValuePropagation, null);
    assertEquals(List.of(5, 1, 2), List.of(v.get("Id"), v.get("X"), v.getTableIndex()));
    m.mergeEntry(t, new PropagationValue().set("id", 6), null);
    // A conflicting id of 6 leaves the entry unresolvable.
    assertNull(m.resolveEntry(t, 2, PropagationOperator.ValuePropagation, null));
  }

  @Test
  void userPrivilegeDefaultsFillTheUserRow() throws Exception {
    ParameterMap d = new UserPrivilegeDefaults().buildDefaults();
    // Keys are looked up in mixed case ("host", "Reload_priv", "super_priv").
    assertEquals("%|Y|N|0|mysql_native_password", String.join("|", d.get("host"), d.get("Reload_priv"),
        d.get("super_priv"), d.get("max_questions"), d.get("plugin")));
  }

  @Test
  void connectionRouterRoutesToRegisteredProviders() throws Exception {
    List<String> log = new ArrayList<String>();
    // A stub provider that logs each open and close and fails to open location "down".
    ProviderBase pb = new ProviderBase() {
      public DataConnection createConnection(String location, String user, String password, String driver) {
        return new DataConnection() {
          public void open() throws Exception {
            log.add("open " + location + " " + driver);
            if (location.equals("down")) {
              throw new Exception("unreachable");
            }
          }

          public void close() {
            log.add("close " + location);
          }
        };
      }
    };
    ConnectionRouter r = new ConnectionRouter();
    r.addListener(new ConnectionListener() {});
    r.registerProvider("PgSQL", pb);
    // A second registration under a name in another case.
    r.registerProvider("providerBASE", pb);
    DataConnection c = r.connect(new DriverConnectionArgs("db", "u", "p", DriverType.PgSQL));
    // No provider is registered for TDS.
    assertThrows(DriverException.class, () -> r.connect(new DriverConnectionArgs("db", "u", "p", DriverType.TDS)));
    // The failing open propagates, and the null driver appears as an empty string in the log.
    assertThrows(Exception.class, () -> r.connect(new ServerConnectionArgs("down", "u", "p", null)));
    DataConnection server = r.connect(new ServerConnectionArgs("srv", "u", "p", null));
    // Once a server connection exists, later server arguments return it without opening again ("x"
    // never reaches the log).
    assertSame(server, r.connect(new ServerConnectionArgs("x", "u", "p", null)));
    assertSame(c, r.connect(new ServerConnectionArgs("x", "u", "p", c)));
    assertEquals(List.of(1, 1), List.of(c.listeners.size(), server.listeners.size()));
    r.close();
    // "down" failed to open and is not closed; the rest close in the order they were opened.
    assertEquals(List.of("open db PgSQL", "open down ", "open srv ", "close db", "close srv"), log);
  }
}

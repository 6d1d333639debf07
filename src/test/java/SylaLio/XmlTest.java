/*
 * Tests the XML helpers directly, without a server. XmlElement is checked for path lookups and
 * escaped output, and XmlElementBase for reading parameters from a loaded document.
 * XmlStructureConfig is loaded twice from a ParameterMap, and SyncBlockParser reads before and
 * after rows. WsdlBuilder's output is checked for the elements and service it declares, and
 * RnifHeaderBase for reading and writing required header fields. Expected strings are exact,
 * including the CRLF after each element.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class XmlTest {

  @Test
  void elementPathsFindTheRightChildAndWriteEscaped() {
    XmlElement r = new XmlElement("r", "");
    r.add(new XmlElement("item", "1<2"));
    r.add(new XmlElement("b", "x"));
    r.add(new XmlElement("items", "2"));
    r.add(new XmlElement("item", "3"));
    r.add(new XmlElement("image/x", "skipped"));
    // Indexes count children with the same name from 0, so item[1] is the second item, 3; items is
    // a different name and is not counted.
    assertEquals("3", r.getValueByPath("item[1]"));
    assertEquals("2", r.getValueByPath("items[0]"));
    // An index past the last matching child gives an empty string, not an error.
    assertEquals("", r.getValueByPath("item[5]"));
    // b@id addresses the attribute id of child b.
    r.setValueAtPath("b@id", "a\"<&");
    StringBuffer xml = new StringBuffer();
    r.writeTo(xml);
    // Text and attribute values come out escaped, each element ends with CRLF, and the child named
    // image/x is left out.
    assertEquals("<r>\r\n<item>1&lt;2</item>\r\n<b id=\"a&quot;&lt;&amp;\">x</b>\r\n<items>2</items>\r\n<item>3</item>\r\n</r>\r\n", xml.toString());
  }

  @Test
  void parametersComeFromTheLoadedDocument() throws Exception {
    XmlElementBase x = new XmlElementBase(null, null) {};
    x.load("<r><a> t </a><b>true</b><a>7</a></r>");
    // Parameter names match regardless of case, and the second argument is a child index: three
    // children, index 1 is b, and index 3 is past the end, so it gives "".
    assertEquals("3", x.getParameter("XChildCount", 0));
    assertEquals("b", x.getParameter("xchildname", 1));
    assertEquals("", x.getParameter("XChildName", 3));
    // Child text is trimmed until XMLPreserveWhitespace is set below.
    assertEquals("t", x.getParameter("XChildXText", 0));
    // Here positions count from 1, so a[2] is the second a, whose text 7 is read as an int.
    x.setParameter("XPath", "/r/a[2]");
    assertEquals(7, x.getIntValue());
    assertEquals("r", x.getParameter("XParent", 0));
    // Joining /r and /b is expected to select /r/b, whose text true makes isTextTrue() hold.
    assertTrue(x.checkConcatPath("/r", "/b") && x.isTextTrue());
    ValueParser v = new ValueParser();
    // A path to a missing element gives false. /r/[1] selects the first child of r by position
    // alone and puts its text, t, into v.
    assertFalse(x.extractPath("/r/c", v));
    assertTrue(x.extractPath("/r/[1]", v));
    assertEquals("t", v.getData());
    // XSubTree is the selected element b written out with its trailing CRLF.
    assertEquals("<b>true</b>\r\n", x.getParameter("XSubTree", 0));
    x.setParameter("XMLPreserveWhitespace", "true");
    x.load("<r><a> t </a></r>");
    assertEquals(" t ", x.getParameter("XChildXText", 0));
    // An unknown parameter name throws AsnException.
    assertThrows(AsnException.class, () -> x.getParameter("Nope", 0));
  }

  @Test
  void structureConfigTakesOnlyWhatIsStillUnset() throws Exception {
    ParameterMap p = new ParameterMap();
    p.set("requesttype", "POST");
    p.set("url", "u1");
    p.set("usetransformsink", "yes");
    p.add("elementpath", "/a");
    p.add("elementname", "A");
    p.add("elementpath", "/b");
    p.add("elementname", "B");
    p.add("aggregatepath", "/g");
    p.add("aggregatename", "G");
    p.add("delimitedpath", "/d");
    p.add("delimitedname", "D");
    XmlStructureConfig c = new XmlStructureConfig();
    c.setRequestType("GET");
    // loadFrom fills only what is still unset. The GET set beforehand survives, u1 from the first
    // load survives the second, and C is not added by the second load.
    c.loadFrom(p);
    p.set("url", "u2");
    p.set("elementname", "C");
    c.loadFrom(p);
    assertEquals("GET u1 true", c.getRequestType() + " " + c.getUrl() + " " + c.isUseTransformSink());
    assertEquals(Map.of("/a", "A", "/b", "B"), c.getElementNames());
    assertEquals(Map.of("/g", "G"), c.getAggregateNames());
    // keyed by path, as addDelimited keys them
    assertEquals(Map.of("/d", "D"), c.getDelimitedNames());
  }

  @Test
  void syncBlocksGiveTheRowsBeforeAndAfter() throws Exception {
    // The Subject text is unescaped once by XML, so the row keeps a &lt; b. The Id attribute gives
    // a row with an empty type, and elements without a type attribute give a null type.
    TableSpec t = new SyncBlockParser("<sync>\n <before>\n  <Tickets Id=\"1\">\n   <Subject type=\"string\">a &amp;lt; b</Subject>\n"
        + "   <Note/>\n  </Tickets>\n </before>\n <after isupsert=\"true\"><table catalog=\"c\" schema=\"s\" name=\"Tickets\">"
        + "<Subject>x</Subject></table></after>\n</sync>").getTables()[0].specs.get(0);
    // isupsert on <after> sets upsert, and the <table catalog schema name> form sets named and the
    // three name parts.
    assertTrue(t.upsert && t.named);
    assertEquals("c.s.Tickets", t.catalog + "." + t.schema + "." + t.name);
    assertEquals("Id=1:|Subject=a &lt; b:string|Note=:null|Subject=x:null", rows(t.rows) + "|" + rows(t.rowsAfter));
    // two rows in one section; a second call gives the same blocks again
    SyncBlockParser p = new SyncBlockParser("<sync><before><T Id=\"1\"><S>a</S></T><T Id=\"2\"><S>b</S></T></before></sync>");
    p.getTables();
    SyncBlock[] blocks = p.getTables();
    assertEquals(1, blocks.length);
    assertEquals("Id=1:|S=a:null|Id=2:|S=b:null", rows(blocks[0].specs.get(0).rows));
    assertTrue(assertThrows(Exception.class, () -> new SyncBlockParser("<sync><before><A/></before><after><B/></after></sync>").getTables())
        .getMessage().startsWith("The table name does not match. Expected: [A]. Error Position: (1,"));
    // Any element other than the sections is rejected by name.
    assertEquals("Unexpected element encountered: [x]",
        assertThrows(Exception.class, () -> new SyncBlockParser("<sync><x/></sync>").getTables()).getMessage());
  }

  /**
   * Joins records as name=value:type separated by |; a null type prints as null.
   */
  private static String rows(List<ChangeRecord> rows) {
    StringBuilder s = new StringBuilder();
    for (ChangeRecord c : rows) {
      s.append(s.length() > 0 ? "|" : "").append(c.name).append('=').append(c.value).append(':').append(c.type);
    }
    return s.toString();
  }

  private static ColumnInfo col(String name, String type) {
    ColumnInfo c = new ColumnInfo();
    c.name = name;
    c.dataType = type;
    return c;
  }

  @Test
  void wsdlDescribesTheOperation() throws Exception {
    SoapOptions o = new SoapOptions();
    o.inputs.add(col("Id", "int"));
    o.outputs.add(col("Subject", null));
    o.outputs.add(col("Tags#", "string"));
    // The service name and location in the WSDL come from the current request, so one is set for
    // the call and cleared right after.
    CurrentRequest.set(new CurrentRequest("http://h/svc/Tickets.rsb", new ServiceDescriptor("/svc/Tickets.rsb")));
    String wsdl = new WsdlBuilder().buildWsdl(o, new ResultMetadata());
    CurrentRequest.set(null);
    // Parsing the result only checks that it is well-formed XML.
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(wsdl)));
    // The trailing # of Tags# makes the element repeat (maxOccurs unbounded) under the name Tags,
    // and the untyped Subject is given type string.
    assertTrue(wsdl.contains("<element name='Tags' type='string' minOccurs='0' maxOccurs='unbounded' />"));
    assertTrue(wsdl.contains("<element name='Subject' type='string' minOccurs='0' maxOccurs='1' />"));
    // The service is named after the script Tickets, and the location is the request URL with
    // ?@soap= appended.
    assertTrue(wsdl.contains("<service name='TicketsService'>") && wsdl.contains("location='http://h/svc/Tickets.rsb?@soap='"));
    ResultMetadata m = new ResultMetadata();
    m.add("*", "a");
    m.add("*", "b");
    m.add("Subject", "s");
    // With this metadata (two entries under * and one for Subject), only Subject is described,
    // neither Tags nor the input Id, and the service is called GwCallService.
    wsdl = new WsdlBuilder().buildWsdl(o, m);
    assertTrue(wsdl.contains("name='Subject'") && !wsdl.contains("name='Tags'") && !wsdl.contains("name='Id'"));
    assertTrue(wsdl.contains("<service name='GwCallService'>"));
  }

  @Test
  void rnifHeaderFieldsAreCheckedAndWritten() throws Exception {
    RnifHeaderBase h = new RnifHeaderBase(null, "Delivery") {
      @Override
      protected void parseBody() throws RnifException {
        checkField("Sender/Id", true);
      }
    };
    // parseBody runs on read and requires Sender/Id, which is present here.
    h.readHeader("<Delivery><Sender><Id>42</Id></Sender><Date>d</Date></Delivery>", true);
    StringBuilder out = new StringBuilder();
    h.writeField(out::append, "Sender/Id", true);
    h.writeField(out::append, "Receiver", false);
    h.writeFlag(out::append, true);
    // writeField writes 42 for the present field and nothing for the absent optional Receiver, and
    // writeFlag(true) writes Yes. Date, which parseBody never checks, is still kept in rawFields.
    assertEquals("42Yes d", out + " " + h.rawFields.get("Date"));
    // Without Sender/Id the required check fails with code 3007 and a message naming the field.
    RnifException e = assertThrows(RnifException.class, () -> h.readHeader("<Delivery><Date/></Delivery>", false));
    assertEquals("3007 Delivery header is missing the required field \"Sender/Id\".", e.code + " " + e.getMessage());
  }
}

/*
 * Parses a table or procedure script as XML into a TableSchema. The text is escaped first so the
 * parser accepts it. The first info element then gives the table's attributes and its columns,
 * inputs and outputs, and readBlocks walks the root's children for set values and for the op each
 * script method pushes or calls.
 */
package SylaLio;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a table or procedure script into a TableSchema. Elements are matched by their local name,
 * whatever their prefix.
 */
public class ScriptReader {

  public static TableSchema read(String script) throws DriverException {
    Document doc;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Escaping runs before parsing, since an attribute value such as "<=" would otherwise stop
      // the parse with an error.
      doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(escapeAttributeValues(script))));
    } catch (Exception e) {
      // Any parser or configuration failure comes back under the code rsb:script, carrying the
      // parser's message.
      throw new DriverException("rsb:script", "The script cannot be read: " + e.getMessage(), e);
    }
    Element info = first(doc.getDocumentElement(), "info");
    // A script without info gives a table named "" with no columns; getAttribute also yields ""
    // when title is absent.
    TableSchema table = new TableSchema(info == null ? "" : info.getAttribute("title"));
    if (info != null) {
      copyAttributes(info, table);
      for (Node n = info.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element) {
          Element e = (Element) n;
          ColumnDescriptor c = new ColumnDescriptor(e.getAttribute("name"), null);
          NamedNodeMap attrs = e.getAttributes();
          for (int i = 0; i < attrs.getLength(); i++) {
            // Every attribute, name included, is kept under its full prefixed name, such as
            // xs:type.
            c.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
          }
          // Children of info other than attr, input and output are read and then dropped.
          String kind = localName(e);
          if (kind.equals("attr")) {
            table.getColumns().add(c);
          } else if (kind.equals("input")) {
            table.getInputs().add(c);
          } else if (kind.equals("output")) {
            table.getOutputs().add(c);
          }
        }
      }
    }
    readBlocks(doc.getDocumentElement(), null, table);
    return table;
  }

  /**
   * The scripts write operator lists such as "=, <, <=" in attribute values; XML wants those
   * characters as entities there.
   */
  private static String escapeAttributeValues(String script) {
    StringBuilder sb = new StringBuilder(script.length());
    boolean inTag = false;
    boolean inValue = false;
    // Quotes toggle inValue only inside a tag, so in <a v="<="> the brackets within the quotes
    // become &lt;= while the tag's own brackets stay; only double quotes are tracked.
    for (char c : script.toCharArray()) {
      if (inValue && c == '<') {
        sb.append("&lt;");
        continue;
      }
      if (inValue && c == '>') {
        sb.append("&gt;");
        continue;
      }
      if (c == '"' && inTag) {
        inValue = !inValue;
      } else if (c == '<' && !inValue) {
        inTag = true;
      } else if (c == '>' && !inValue) {
        inTag = false;
      }
      sb.append(c);
    }
    return sb.toString();
  }

  private static void readBlocks(Element parent, String method, TableSchema table) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element e = (Element) n;
      String kind = localName(e);
      // A set applies only at the top level; inside a script block method is not null, so the set
      // is skipped.
      if (kind.equals("set") && method == null) {
        table.set(e.getAttribute("attr"), e.getAttribute("value"));
      } else if (kind.equals("script")) {
        readBlocks(e, e.getAttribute("method"), table);
      } else if ((kind.equals("push") || kind.equals("call")) && !e.getAttribute("op").isEmpty()) {
        // Inside a script block each push or call replaces that method's op, so the last one wins;
        // outside, an op is recorded only while getOp("") gives null. A script element without a
        // method attribute passes "" rather than null.
        if (table.getOp(method == null ? "" : method) == null || method != null) {
          table.setOp(method, e.getAttribute("op"));
        }
      }
    }
  }

  private static void copyAttributes(Element e, TableSchema table) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      table.set(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    }
  }

  private static Element first(Element parent, String name) {
    // Descendants come in document order, so the first info at any depth wins; the root element
    // itself is not checked.
    NodeList all = parent.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      if (localName((Element) all.item(i)).equals(name)) {
        return (Element) all.item(i);
      }
    }
    return null;
  }

  private static String localName(Element e) {
    String n = e.getTagName();
    // With no colon indexOf gives -1 and the whole name comes back; "rsb:info" gives "info".
    return n.substring(n.indexOf(':') + 1);
  }
}

package SylaLio;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a document with the JDK's StAX parser and reports it to an XmlHandler. Text and attribute
 * values are given escaped, as XML writes them; whitespace-only text is left out unless the option
 * PreserveWhitespace=true is set. line and column() tell where the last part reported ends.
 */
class XmlScanner implements XMLStreamConstants {

  private final XmlHandler handler;
  private final Hashtable<String, String> options = new Hashtable<String, String>();
  private String[] names = new String[0];
  private String[] values = new String[0];
  int line;
  private int column;

  XmlScanner(XmlHandler handler, Object runtimeNote) {
    this.handler = handler;
  }

  void reset() {
    options.clear();
    names = values = new String[0];
    line = column = 0;
  }

  /**
   * An option as "Name=value".
   */
  void setOption(String option) {
    int eq = option.indexOf('=');
    options.put(option.substring(0, eq).trim().toLowerCase(), option.substring(eq + 1).trim());
  }

  int column() {
    return column;
  }

  /**
   * The attributes of the element last started.
   */
  int attributeCount() {
    return names.length;
  }

  String attributeName(int i) {
    return names[i];
  }

  String attributeValue(int i) {
    return escape(values[i]);
  }

  /**
   * The value of the named attribute of the element last started, or null.
   */
  String getAttribute(String name) {
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(name)) {
        return attributeValue(i);
      }
    }
    return null;
  }

  void parse(String source) throws Exception {
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.IS_COALESCING, true);
    XMLStreamReader r = factory.createXMLStreamReader(new StringReader(source));
    boolean preserve = StringUtils.toBoolean(options.get("preservewhitespace"), false);
    if (r.getVersion() != null) {
      handler.onDeclaration(r.getVersion(), r.getCharacterEncodingScheme());
    }
    Deque<Boolean> open = new ArrayDeque<Boolean>();
    for (int event = r.next(), next; event != END_DOCUMENT; event = next) {
      line = r.getLocation().getLineNumber();
      column = r.getLocation().getColumnNumber();
      next = -1;
      switch (event) {
        case START_ELEMENT:
          String uri = r.getNamespaceURI(), local = r.getLocalName(), qName = qName(r.getPrefix(), local);
          names = new String[r.getAttributeCount()];
          values = new String[names.length];
          for (int i = 0; i < names.length; i++) {
            names[i] = qName(r.getAttributePrefix(i), r.getAttributeLocalName(i));
            values[i] = r.getAttributeValue(i);
          }
          // look past left-out whitespace to learn whether the element has content
          do {
            next = r.next();
          } while (!preserve && (next == CHARACTERS || next == SPACE) && r.isWhiteSpace());
          open.push(next != END_ELEMENT);
          handler.startElement(uri, local, qName, next != END_ELEMENT);
          break;
        case END_ELEMENT:
          handler.endElement(r.getNamespaceURI(), r.getLocalName(), qName(r.getPrefix(), r.getLocalName()), open.pop());
          break;
        case CHARACTERS:
        case CDATA:
        case SPACE:
          if (preserve || !r.isWhiteSpace()) {
            handler.onText(escape(r.getText()));
          }
          break;
        case COMMENT:
          handler.onComment(r.getText());
          break;
        case PROCESSING_INSTRUCTION:
          handler.onPi(r.getPITarget(), r.getPIData());
          break;
        case DTD:
          handler.onDoctype(r.getText());
          break;
        default:
      }
      if (next < 0) {
        next = r.next();
      }
    }
  }

  private static String qName(String prefix, String local) {
    return prefix == null || prefix.isEmpty() ? local : prefix + ":" + local;
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }
}

package SylaLio;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Parses a document (JDK DOM) into an XmlElement tree and keeps a current element, chosen by an
 * XPath: "/a/b" from the top, "b" from the current element, "b[2]" the second b child, "[2]" the
 * second child of any name, ".." the parent. Indexes count from 1. Options come as "Name=value";
 * PreserveWhitespace=false (the default) trims element text.
 */
class XmlBuilder {

  private final Hashtable<String, String> options = new Hashtable<String, String>();
  private String data = "";
  private XmlElement document = new XmlElement("", "");
  private Vector<XmlElement> trail = new Vector<XmlElement>();
  private String xpath = "/";

  XmlBuilder(Object providerNote, Object runtimeNote) {
    trail.add(document);
  }

  void config(String option) {
    int eq = option.indexOf('=');
    options.put(option.substring(0, eq).trim().toLowerCase(), option.substring(eq + 1).trim());
  }

  /**
   * No element filters are kept: parse builds every element.
   */
  void clearFilters() {
  }

  void setAppendMode(boolean append) {
    config("AppendMode=" + append);
  }

  void load(String text) {
    data = text;
  }

  /**
   * Builds the tree of the loaded text; the current element becomes its root element.
   */
  void parse() {
    Element root;
    try {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data))).getDocumentElement();
    } catch (Exception e) {
      throw new IllegalArgumentException("Invalid XML: " + e.getMessage(), e);
    }
    document = new XmlElement("", "");
    document.add(build(root, StringUtils.toBoolean(options.get("preservewhitespace"), false)));
    setXPath("/" + root.getTagName());
  }

  private static XmlElement build(Element e, boolean preserve) {
    XmlElement x = new XmlElement(e.getTagName(), "");
    NamedNodeMap atts = e.getAttributes();
    for (int i = 0; i < atts.getLength(); i++) {
      x.setAttribute(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
    }
    StringBuilder text = new StringBuilder();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        x.add(build((Element) n, preserve));
      } else if (n instanceof Text) {
        text.append(n.getNodeValue());
      }
    }
    x.setText(preserve ? text.toString() : text.toString().trim());
    return x;
  }

  /**
   * The elements from the top down to the one path names, or null when there is none.
   */
  private Vector<XmlElement> resolve(String path) {
    if (!path.startsWith("/")) {
      path = xpath + "/" + path;
    }
    Vector<XmlElement> found = new Vector<XmlElement>();
    found.add(document);
    for (String step : path.split("/")) {
      if (step.equals("..")) {
        if (found.size() > 1) {
          found.remove(found.size() - 1);
        }
      } else if (!step.isEmpty() && !step.equals(".")) {
        int b = step.indexOf('[');
        String name = b < 0 ? step : step.substring(0, b);
        int n = b < 0 ? 1 : StringUtils.toInt(step.substring(b + 1, step.length() - 1), 0);
        XmlElement parent = found.lastElement(), child = null;
        for (int i = 0; i < parent.size() && child == null; i++) {
          if ((name.isEmpty() || parent.getChild(i).getName().equals(name)) && --n == 0) {
            child = parent.getChild(i);
          }
        }
        if (child == null) {
          return null;
        }
        found.add(child);
      }
    }
    return found;
  }

  boolean hasXPath(String path) {
    return resolve(path) != null;
  }

  /**
   * Moves to path when it names an element; otherwise stays and answers false.
   */
  boolean trySetXPath(String path) {
    Vector<XmlElement> found = resolve(path);
    if (found == null) {
      return false;
    }
    xpath = path.startsWith("/") ? path : xpath + "/" + path;
    trail = found;
    return true;
  }

  void setXPath(String path) {
    if (!trySetXPath(path)) {
      throw new IllegalArgumentException("XPath not found: " + path + ".");
    }
  }

  String getXPath() {
    return xpath;
  }

  private XmlElement current() {
    return trail.lastElement();
  }

  Vector getChildren() {
    return current();
  }

  int getChildCount() {
    return current().size();
  }

  String getElement() {
    return current().getName();
  }

  /**
   * The name of the current element's parent, "" at the top.
   */
  String getParent() {
    return trail.size() > 1 ? trail.get(trail.size() - 2).getName() : "";
  }

  String getText() {
    return current().getText();
  }

  /**
   * The current element written as XML, with everything below it.
   */
  String getSubTree() {
    StringBuffer xml = new StringBuffer();
    current().writeTo(xml);
    return xml.toString();
  }
}

package SylaLio;

/**
 * A name/value attribute of an XmlElement; prefix is its namespace prefix, "" for none.
 */
class XmlAttribute {

  String name = "";
  String value = "";
  String prefix = "";

  public String getName() {
    return name;
  }
}

package SylaLio;

import java.util.Hashtable;

/**
 * A message header read from XML. A field is a path below the header's root element, for example
 * "Sender/Id"; the raw pass also keeps every field right below the root, by name.
 */
abstract class MessageHeaderBase extends XmlElementBase {

  protected final Object syncRoot = new Object();
  protected boolean parsing;
  protected final Hashtable<String, String> rawFields = new Hashtable<String, String>();

  MessageHeaderBase(Object providerNote, Object owner) {
    super(providerNote, owner);
  }

  @Override
  public void resetState() {
    super.resetState();
    rawFields.clear();
  }

  void setParsing(boolean parsing) {
    this.parsing = parsing;
  }

  void loadText(String text) {
    load(text);
  }

  boolean hasField(String name) {
    return hasPath("/[1]/" + name);
  }

  void selectField(String name) {
    setXPath("/[1]/" + name);
  }

  String currentFieldValue() {
    return getText();
  }

  void parseRaw() {
    setXPath("/[1]");
    for (int i = 0; i < getChildCount(); i++) {
      XmlElement field = (XmlElement) getChildren().get(i);
      rawFields.put(field.getName(), field.getText());
    }
  }
}

/*
 * Callbacks that XmlScanner calls in document order as it reads: the declaration, element starts
 * and ends, text already escaped, comments, processing instructions and the doctype.
 */
package SylaLio;

/**
 * Receives the parts of a document from an XmlScanner, in document order.
 */
interface XmlHandler {

  void onText(String content);

  void onComment(String data);

  void onCdata(String content);

  /**
   * hasChildren is true when content other than dropped whitespace follows the start tag;
   * endElement gets the same flag as its matching startElement.
   */
  void startElement(String nsUri, String localName, String qName, boolean hasChildren);

  void endElement(String nsUri, String localName, String qName, boolean hasChildren);

  void onEntity(int errorCode, String entity);

  void onNamespace(String qName, String[] ns);

  void onDoctype(String data);

  void onNotation(String data);

  void onProcessing(String data);

  void onPi(String name, String data);

  void onDeclaration(String content, String encoding);
}

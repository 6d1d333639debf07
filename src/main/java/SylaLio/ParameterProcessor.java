package SylaLio;

/**
 * Gets and sets named parameters, each through processParameter, and loads documents through
 * loadDocument; subclasses answer the names they know.
 */
abstract class ParameterProcessor extends AbstractLogger {

  ParameterProcessor(Object providerNote, Object runtimeNote) {
    super(providerNote, runtimeNote);
  }

  /**
   * No state is kept at this level.
   */
  public void resetState() {
  }

  public String getParameter(String name, int index) throws AsnException {
    return processParameter(new ParameterRequest(name, index, null, true));
  }

  public void setParameter(String name, String value) throws AsnException {
    processParameter(new ParameterRequest(name, 0, value, false));
  }

  public void load(String document) {
    ValueParser parser = new ValueParser();
    parser.setText(document);
    loadDocument(parser);
  }

  /**
   * A name no subclass knows is an error.
   */
  protected String processParameter(ParameterRequest request) throws AsnException {
    throw new AsnException(1, "Unknown parameter: " + request.getName() + ".");
  }

  protected void loadDocument(ValueParser parser) {
  }

  /**
   * Compares ignoring case.
   */
  int compareText(String a, String b) {
    return a.compareToIgnoreCase(b);
  }
}

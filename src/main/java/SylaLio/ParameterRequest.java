package SylaLio;

/**
 * One get or set of a named parameter: the name, the index it names and, for a set, the value.
 */
class ParameterRequest {

  private final String name;
  private final int index;
  private final String value;
  private final boolean get;

  ParameterRequest(String name, int index, String value, boolean get) {
    this.name = name;
    this.index = index;
    this.value = value;
    this.get = get;
  }

  /**
   * Whether this request names the parameter, in any case.
   */
  boolean is(String parameter) {
    return name.equalsIgnoreCase(parameter);
  }

  String getName() {
    return name;
  }

  boolean isGet() {
    return get;
  }

  int getIndex() {
    return index;
  }

  String getValue() {
    return value;
  }

  boolean getBooleanValue() {
    return StringUtils.toBoolean(value, false);
  }
}

package SylaLio;

import java.util.HashMap;

/**
 * A persistent table of a KeyValueStore: values by variable name, and the object it came from.
 */
public class Table {

  private final String name;
  private final Object source;
  private final HashMap<String, Payload> values = new HashMap<String, Payload>();

  public Table(String name, Object source) {
    this.name = name;
    this.source = source;
  }

  public String getName() {
    return name;
  }

  public Object getSource() {
    return source;
  }

  public void setIntValue(String variable, int value) {
    setValue(variable, new Payload(value));
  }

  public void setValue(String variable, Payload value) {
    values.put(variable, value);
  }

  /**
   * The value of the variable, or null.
   */
  public Payload getValue(String variable) {
    return values.get(variable);
  }
}

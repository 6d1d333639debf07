/*
 * A named holder whose Payload is set directly or built from an int; the name is fixed, the value
 * null until set.
 */
package SylaLio;

/**
 * A persistent variable of a KeyValueStore.
 */
public class Entry {

  private final String name;
  private Payload value;

  public Entry(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setIntValue(int value) {
    setValue(new Payload(value));
  }

  public void setValue(Payload value) {
    this.value = value;
  }

  public Payload getValue() {
    return value;
  }
}

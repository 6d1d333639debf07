package SylaLio;

/**
 * A value kept in a table or entry of a KeyValueStore.
 */
public class Payload {

  private final Object value;

  public Payload(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}

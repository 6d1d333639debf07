package SylaLio;

/**
 * A text value; empty until set.
 */
public class StringValue {

  private String value = "";

  public String get() {
    return value;
  }

  public void set(String value) {
    this.value = value;
  }
}

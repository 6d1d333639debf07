package SylaLio;

/**
 * The type of a field as its sampled values show it: bool, int, bigint, decimal, date, datetime or
 * string.
 */
public class FieldType {

  private final String typeName;

  public FieldType(String typeName) {
    this.typeName = typeName;
  }

  public String getTypeName() {
    return typeName;
  }
}

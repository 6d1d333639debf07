package SylaLio;

/**
 * A condition taken by the service: the column's internal name, the value as text, the operator
 * and the column.
 */
public class JsonValue {

  private final String name;
  private String value;
  private final ComparisonOperator operator;
  private final ColumnDescriptor column;

  public JsonValue(String name, String value, ComparisonOperator operator, ColumnDescriptor column) {
    this.name = name;
    this.value = value;
    this.operator = operator;
    this.column = column;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * The same as getValue.
   */
  public String asString() {
    return value;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public ColumnDescriptor getColumn() {
    return column;
  }
}

package SylaLio;

import java.util.Objects;

/**
 * The value of a column in a row; equal to any Value of an equal value.
 */
class ColumnValue implements Value {

  final String name;
  final int type;
  final boolean readOnly;
  private final Object value;

  ColumnValue(String name, int type, boolean readOnly, Object value) {
    this.name = name;
    this.type = type;
    this.readOnly = readOnly;
    this.value = value;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && Objects.equals(value, ((Value) o).getValue());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }
}

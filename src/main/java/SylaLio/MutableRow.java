/*
 * Holds a row of column values for comparison: equality and hash code both come from the unwrapped
 * values, so two rows with equal values in the same order match.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of Values; two rows are equal when their values are, in order.
 */
class MutableRow extends ValueList {

  private final ArrayList<Object> items;

  MutableRow(SessionContext context) {
    this(new ArrayList<Object>());
  }

  private MutableRow(ArrayList<Object> items) {
    super(items);
    this.items = items;
  }

  void ensureCapacity(int capacity) {
    items.ensureCapacity(capacity);
  }

  void addValue(ColumnValue value) {
    add(value);
  }

  /**
   * Unwraps each item as a Value; an item of another type throws ClassCastException.
   */
  private List<Object> values() {
    List<Object> values = new ArrayList<Object>();
    for (Object v : items) {
      values.add(((Value) v).getValue());
    }
    return values;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MutableRow && values().equals(((MutableRow) o).values());
  }

  @Override
  public int hashCode() {
    return values().hashCode();
  }
}

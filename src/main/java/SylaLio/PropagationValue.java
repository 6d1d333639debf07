package SylaLio;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The column values known for a table (from equalities such as a.id = 5), in any case of the
 * column name. Two different values for one column cannot both hold: the value is then empty.
 */
public class PropagationValue {

  private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
  private boolean empty;
  private TableRef table;
  private int tableIndex = -1;

  public PropagationValue set(String column, Object value) {
    if (values.containsKey(column) && !Objects.equals(values.get(column), value)) {
      empty = true;
    }
    values.put(column, value);
    return this;
  }

  public Object get(String column) {
    return values.get(column);
  }

  /**
   * True when no row can have these values.
   */
  public boolean isEmpty() {
    return empty;
  }

  /**
   * A new value holding this one's values and then other's.
   */
  public PropagationValue merge(PropagationValue other, PropagationOperator operator, SystemContext context) {
    PropagationValue v = new PropagationValue();
    v.empty = empty || other != null && other.empty;
    for (PropagationValue p : other == null ? new PropagationValue[] {this} : new PropagationValue[] {this, other}) {
      for (Map.Entry<String, Object> e : p.values.entrySet()) {
        v.set(e.getKey(), e.getValue());
      }
    }
    return v;
  }

  /**
   * The same as merge: the values of both hold whichever comes first.
   */
  public PropagationValue mergeReverse(PropagationValue other, PropagationOperator operator, SystemContext context) {
    return merge(other, operator, context);
  }

  /**
   * This value, or null when it is empty.
   */
  public PropagationValue resolve(PropagationOperator operator) {
    return empty ? null : this;
  }

  /**
   * Applies the value to the table at this index of the query.
   */
  public void applyTable(TableRef table, int tableIndex) {
    this.table = table;
    this.tableIndex = tableIndex;
  }

  public TableRef getTable() {
    return table;
  }

  public int getTableIndex() {
    return tableIndex;
  }
}

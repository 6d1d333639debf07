package SylaLio;

import java.util.Iterator;
import java.util.List;

/**
 * A parenthesized list of values: the right side of IN (1, 2, 3), whose items are expressions, or
 * a list the engine holds of Values, such as a row (MutableRow) or the states of a window function.
 */
public class ValueList extends SqlExpression implements Iterable<Object> {

  private final List<Object> values;

  @SuppressWarnings("unchecked")
  public ValueList(List<? extends Object> values) {
    this.values = (List<Object>) values;
  }

  /**
   * The items of an IN list.
   */
  @SuppressWarnings("unchecked")
  public List<SqlExpression> getValues() {
    return (List<SqlExpression>) (List<?>) values;
  }

  public int size() {
    return values.size();
  }

  public Object get(int index) {
    return values.get(index);
  }

  public void add(Object value) {
    values.add(value);
  }

  @Override
  public Iterator<Object> iterator() {
    return values.iterator();
  }
}

package SylaLio;

import java.util.List;

/**
 * A parenthesized list of expressions, such as the right side of IN (1, 2, 3).
 */
public class ValueList extends SqlExpression {

  private final List<SqlExpression> values;

  public ValueList(List<SqlExpression> values) {
    this.values = values;
  }

  public List<SqlExpression> getValues() {
    return values;
  }

  public int size() {
    return values.size();
  }

  public SqlExpression get(int index) {
    return values.get(index);
  }
}

package SylaLio;

/**
 * One ORDER BY item: an expression and its direction.
 */
public class OrderItem {

  private final SqlExpression expression;
  private final boolean descending;

  public OrderItem(SqlExpression expression, boolean descending) {
    this.expression = expression;
    this.descending = descending;
  }

  public SqlExpression getExpression() {
    return expression;
  }

  public boolean isDescending() {
    return descending;
  }
}

package SylaLio;

/**
 * left op right: =, <>, <, <=, >, >=, IS [NOT] NULL, [NOT] IN (a ValueList or a
 * SubqueryExpression on the right), [NOT] LIKE with an optional ESCAPE.
 */
public class ComparisonExpression extends SqlExpression {

  private final SqlExpression left;
  private final ComparisonOperator operator;
  private final SqlExpression right;
  private final SqlExpression escape;

  public ComparisonExpression(SqlExpression left, ComparisonOperator operator, SqlExpression right) {
    this(left, operator, right, null);
  }

  public ComparisonExpression(SqlExpression left, ComparisonOperator operator, SqlExpression right, SqlExpression escape) {
    this.left = left;
    this.operator = operator;
    this.right = right;
    this.escape = escape;
  }

  public SqlExpression getLeft() {
    return left;
  }

  /**
   * The same as getLeft.
   */
  public SqlExpression getOperand() {
    return left;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public SqlExpression getRight() {
    return right;
  }

  /**
   * The ESCAPE expression of a LIKE, or null.
   */
  public SqlExpression getEscape() {
    return escape;
  }

  /**
   * The operator spelled s, ignoring case and surrounding spaces ("!=" and "<>" are both
   * NOT_EQUAL); null when s names none.
   */
  public static ComparisonOperator parseOperator(String s) {
    if (s == null) {
      return null;
    }
    String t = s.trim().replaceAll("\\s+", " ");
    if (t.equals("!=")) {
      return ComparisonOperator.NOT_EQUAL;
    }
    for (ComparisonOperator op : ComparisonOperator.values()) {
      if (op.getSql().equalsIgnoreCase(t)) {
        return op;
      }
    }
    return null;
  }
}

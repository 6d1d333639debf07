package SylaLio;

/**
 * left + right, left - right, left * right, left / right, and -right (left null).
 */
public class ArithmeticExpression extends SqlExpression {

  private final char operator;
  private final SqlExpression left;
  private final SqlExpression right;

  public ArithmeticExpression(char operator, SqlExpression left, SqlExpression right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public char getOperator() {
    return operator;
  }

  /**
   * The left operand, or null for a unary minus.
   */
  public SqlExpression getLeft() {
    return left;
  }

  public SqlExpression getRight() {
    return right;
  }
}

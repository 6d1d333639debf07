/*
 * Holds the operand that a SQL NOT negates, as one expression-tree node.
 */
package SylaLio;

/**
 * NOT operand.
 */
public class NotExpression extends SqlExpression {

  private final SqlExpression operand;

  public NotExpression(SqlExpression operand) {
    this.operand = operand;
  }

  public SqlExpression getOperand() {
    return operand;
  }
}

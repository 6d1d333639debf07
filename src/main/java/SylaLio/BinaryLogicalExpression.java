/*
 * Holds one AND or OR node of a SQL expression tree: an operator and its two operand expressions,
 * fixed at construction and read back through getters.
 */
package SylaLio;

/**
 * left AND right, left OR right.
 */
public class BinaryLogicalExpression extends SqlExpression {

  private final LogicalOperator operator;
  private final SqlExpression left;
  private final SqlExpression right;

  public BinaryLogicalExpression(LogicalOperator operator, SqlExpression left, SqlExpression right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public SqlExpression getLeft() {
    return left;
  }

  public SqlExpression getRight() {
    return right;
  }
}

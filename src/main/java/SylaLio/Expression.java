package SylaLio;

/**
 * The base of every SQL expression node. SqlExpression is the same thing under the name the
 * pushdown code uses; every node extends it.
 */
public abstract class Expression {

  /**
   * The expression's constant value, evaluated without a row (column references are null).
   */
  public Value getValue() throws DriverException {
    Object v = ExpressionEvaluator.evaluate(this, name -> null);
    return () -> v;
  }

  /**
   * True for a constant written in the SQL text (a Literal).
   */
  public boolean isConstant() {
    return false;
  }

  /**
   * The node as a Literal, or null when it is not one.
   */
  public Literal getLiteral() {
    return null;
  }
}

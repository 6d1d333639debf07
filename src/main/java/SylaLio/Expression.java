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
}

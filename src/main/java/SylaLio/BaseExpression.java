package SylaLio;

/**
 * An expression node made in an expression context.
 */
public abstract class BaseExpression extends SqlExpression {

  protected final ExpressionContext context;

  protected BaseExpression(ExpressionContext context) {
    this.context = context;
  }
}

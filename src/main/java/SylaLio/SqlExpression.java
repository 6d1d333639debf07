package SylaLio;

/**
 * Expression under the name the pushdown code uses.
 */
public abstract class SqlExpression extends Expression {
}

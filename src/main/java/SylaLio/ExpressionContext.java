package SylaLio;

/**
 * Where an expression node is made.
 */
public interface ExpressionContext {
}

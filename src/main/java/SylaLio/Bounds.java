package SylaLio;

/**
 * The bounds a query node gives an operator.
 */
public interface Bounds {
}

package SylaLio;

/**
 * A constraint added to a query node.
 */
public interface Constraint {
}

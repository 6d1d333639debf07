package SylaLio;

/**
 * A child link of a query node.
 */
public interface QueryChild {
}

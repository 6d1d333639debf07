package SylaLio;

/**
 * A criterion of a query.
 */
public interface QueryCriteria {
}

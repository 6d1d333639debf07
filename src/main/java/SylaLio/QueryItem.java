package SylaLio;

/**
 * An item of a criterion.
 */
public interface QueryItem {
}

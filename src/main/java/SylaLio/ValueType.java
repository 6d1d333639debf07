package SylaLio;

/**
 * The type of a criterion's value.
 */
public interface ValueType {
}

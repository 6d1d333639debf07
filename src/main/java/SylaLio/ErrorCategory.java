package SylaLio;

/**
 * The kind of a driver error.
 */
public enum ErrorCategory {
    OAUTH,
    CORE
}

package SylaLio;

/**
 * The result set a session has open.
 */
public interface ResultSetHolder {
}

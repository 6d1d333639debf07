package SylaLio;

/**
 * The indexes of a session.
 */
public interface IndexList {
}

package SylaLio;

/**
 * The transaction of a session.
 */
public interface TransactionState {
}

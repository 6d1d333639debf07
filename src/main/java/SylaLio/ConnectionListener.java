package SylaLio;

/**
 * Told of the events of a DataConnection it is added to.
 */
public interface ConnectionListener {
}

package SylaLio;

/**
 * A connection as factories and helpers are handed it: its properties.
 */
public interface ConnectionHandle extends ConnectionProperties {
}

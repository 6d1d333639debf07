package SylaLio;

/**
 * The options a row listener is registered with.
 */
public interface ListenerOptions {
}

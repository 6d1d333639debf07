package SylaLio;

/**
 * Marker interface.
 */
public interface Tagged {
}

package SylaLio;

/**
 * Listens to a record set.
 */
public interface EventListener extends java.util.EventListener {
}

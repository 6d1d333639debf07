package SylaLio;

/**
 * The context a query is planned in.
 */
public interface SystemContext {
}

package SylaLio;

/**
 * The schema a session works in.
 */
public interface SchemaInfo {
}

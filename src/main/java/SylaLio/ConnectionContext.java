package SylaLio;

import java.util.List;

/**
 * The connection as one statement's operations see it: its properties, its log, and the
 * statement's session state.
 */
public class ConnectionContext implements ConnectionHandle {

  private final ProviderConnection connection;
  private final SessionState sessionState = new SessionState();
  /** The schemas of the connection: the one the catalog lists. */
  public final List<SchemaEntry> schemas;

  public ConnectionContext(ProviderConnection connection) {
    this.connection = connection;
    this.schemas = List.of(new SchemaEntry(CatalogOperation.SCHEMA, connection.getCatalog()));
  }

  public ProviderConnection getConnection() {
    return connection;
  }

  public SessionState getSessionState() {
    return sessionState;
  }

  /**
   * The connection property, its name in any case, or null.
   */
  public String getProperty(String name) {
    return connection.getProperty(name);
  }

  /**
   * The same as getProperty.
   */
  public String get(String name) {
    return getProperty(name);
  }

  /**
   * The catalog and the schema that the driver's tables are in.
   */
  public String getCatalog() {
    return "Freshdesk";
  }

  public String getSchema() {
    return "Freshdesk";
  }

  public void log(int level, String category, String message) {
    connection.getLogger().log(level, category, message);
  }
}

package SylaLio;

import java.util.Hashtable;

/**
 * Hands out connections. The one instance is a ConnectionRouter: the JDBC driver creates provider
 * connections through it, and other parts route connections to registered providers.
 */
public abstract class ConnectionFactory {

  private static ConnectionFactory instance;

  /** Pooled provider connections by connection string, kept when UseConnectionPooling is true. */
  private final Hashtable<String, ProviderConnection> pool = new Hashtable<String, ProviderConnection>();

  public static synchronized ConnectionFactory getInstance() {
    if (instance == null) {
      instance = new ConnectionRouter();
    }
    return instance;
  }

  /**
   * The pooled connection for this connection string, or null.
   */
  public Object lookup(String server) {
    return pool.get(server);
  }

  /**
   * A provider connection for the connection string and its merged properties (normalized keys).
   */
  public Object create(String caller, String server, Hashtable props, Hashtable realProps) throws Exception {
    ProviderConnection c = pool.get(server);
    if (c == null) {
      c = new ProviderConnection(server, props, realProps);
      if (StringUtils.equalsIgnoreCase("true", (String) props.get("useconnectionpooling"))) {
        pool.put(server, c);
      }
    }
    return c;
  }

  public abstract void addListener(ConnectionListener listener);

  public abstract DataConnection connect(ConnectionArgs args) throws Exception;

  public abstract void registerProvider(String provider, ProviderBase pb);

  public abstract void close() throws Exception;
}

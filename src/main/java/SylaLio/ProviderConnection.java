package SylaLio;

import java.util.Hashtable;

/**
 * One connection to the Freshdesk service: its connection string and its properties under
 * normalized (lower-case) keys.
 */
public class ProviderConnection extends DriverConnection implements ConnectionProperties {

  private final String server;
  private final Hashtable<Object, Object> properties;
  private final Hashtable<Object, Object> realProperties;
  private DriverLogger logger;
  private final SchemaCatalog catalog = new SchemaCatalog(this);

  public ProviderConnection(String server, Hashtable<Object, Object> properties, Hashtable<Object, Object> realProperties) {
    this.server = server;
    this.properties = properties;
    this.realProperties = realProperties;
  }

  public String getServer() {
    return server;
  }

  /**
   * The property's value, its name in any case, or null.
   */
  public String getProperty(String name) {
    Object v = properties.get(name.toLowerCase());
    return v == null ? null : v.toString();
  }

  /**
   * True when the user supplied the property rather than it taking its default.
   */
  public boolean isSupplied(String name) {
    return realProperties.containsKey(name.toLowerCase());
  }

  @Override
  public synchronized DriverLogger getLogger() {
    if (logger == null) {
      int verbosity = 1;
      try {
        verbosity = Integer.parseInt(getProperty("verbosity").trim());
      } catch (RuntimeException e) {
        // not set or not a number: the default
      }
      logger = new DriverLogger(getProperty("logfile"), verbosity);
    }
    return logger;
  }

  public SchemaCatalog getCatalog() {
    return catalog;
  }

  public Hashtable<Object, Object> getProperties() {
    return properties;
  }
}

package SylaLio;

import java.util.Hashtable;

/**
 * One connection to the Freshdesk service: its connection string and its properties under
 * normalized (lower-case) keys.
 */
public class ProviderConnection {

  private final String server;
  private final Hashtable<Object, Object> properties;
  private final Hashtable<Object, Object> realProperties;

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

  public Hashtable<Object, Object> getProperties() {
    return properties;
  }
}

package SylaLio;

/**
 * The connection's properties as named values, as the operations run with Operation.run read them:
 * get, getProperty and getSetting each give the property, its name in any case.
 */
public class ConnectionSettings extends ParameterMap implements ConnectionHandle {

  private final ProviderConnection connection;

  public ConnectionSettings(ProviderConnection connection) {
    this.connection = connection;
  }

  @Override
  public String get(String name) {
    return connection.getProperty(name);
  }

  @Override
  public String getProperty(String name) {
    return get(name);
  }

  public String getSetting(String name) {
    return get(name);
  }

  public ProviderConnection getConnection() {
    return connection;
  }

  /**
   * The store a SELECT source is copied into. The driver keeps none: its statements write to the
   * service.
   */
  public TargetStore getTarget() {
    return null;
  }
}

package SylaLio;

/**
 * ConnectionContext under the name tasks, handlers and bindings use.
 */
class ProviderContext extends ConnectionContext {

  public ProviderContext(ProviderConnection connection) {
    super(connection);
  }
}

package SylaLio;

/**
 * Arguments for the server connection that the registered "ProviderBase" creates.
 */
public class ServerConnectionArgs extends ConnectionArgs {

  public ServerConnectionArgs(String location, String user, String password, DataConnection connection) {
    super(location, user, password, connection);
  }
}

package SylaLio;

/**
 * Creates the connections of one kind of database or service.
 */
public abstract class ProviderBase {

  public abstract DataConnection createConnection(String location, String user, String password, String driver) throws Exception;
}

package SylaLio;

/**
 * A connection with a log. ProviderConnection is the driver's one kind.
 */
public abstract class DriverConnection {

  public abstract DriverLogger getLogger();
}

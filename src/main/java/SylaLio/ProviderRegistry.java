/*
 * Maps lower-cased driver names to providers, and keeps each connection opened through open until
 * closeAll closes it.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Providers by driver name (any case), and the connections opened through them.
 */
public class ProviderRegistry {

  private final Hashtable<String, ProviderBase> providers = new Hashtable<String, ProviderBase>();
  private final List<DataConnection> open = new ArrayList<DataConnection>();

  public void register(String name, ProviderBase pb) {
    // Names are stored lower-cased, so registering the same name in another case replaces the
    // earlier provider.
    providers.put(name.toLowerCase(), pb);
  }

  public synchronized DataConnection open(String location, String user, String password, String driver, List<ConnectionListener> listeners) throws Exception {
    ProviderBase pb = providers.get(driver.toLowerCase());
    if (pb == null) {
      throw new DriverException("No provider is registered for the driver " + driver + ".");
    }
    DataConnection c = pb.createConnection(location, user, password, driver);
    // Listeners are attached and the connection is recorded only after open succeeds.
    c.open();
    if (listeners != null) {
      for (ConnectionListener l : listeners) {
        c.addListener(l);
      }
    }
    open.add(c);
    return c;
  }

  public synchronized void closeAll() throws Exception {
    // A close that throws stops the loop before clear, so the connections not yet closed stay
    // listed.
    for (DataConnection c : open) {
      c.close();
    }
    open.clear();
  }
}

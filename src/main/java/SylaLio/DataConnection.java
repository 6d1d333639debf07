package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection handed out by a ProviderBase.
 */
public abstract class DataConnection {

  protected final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

  public abstract void open() throws Exception;

  public abstract void close() throws Exception;

  public void addListener(ConnectionListener listener) {
    listeners.add(listener);
  }
}

package SylaLio;

import java.util.Hashtable;

/**
 * Attributes kept for the length of one statement, across the requests of its pages.
 */
public class SessionState {

  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }
}

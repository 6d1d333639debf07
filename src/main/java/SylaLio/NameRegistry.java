package SylaLio;

import java.util.HashMap;

/**
 * Sources by table name.
 */
public class NameRegistry extends HashMap<String, Object> {

  public void register(String name, Object source) {
    put(name, source);
  }
}

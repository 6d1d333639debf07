package SylaLio;

import java.util.HashMap;

/**
 * Creates the source of one property: it starts with the configured value, and a property it has
 * no value for is read from the connection.
 */
public class PropertySourceFactory {

  public PropertySource create(ConnectionHandle connection, String id, String config) throws Exception {
    HashMap<String, String> values = new HashMap<String, String>();
    if (config != null) {
      values.put(id, config);
    }
    return new PropertySource() {
      @Override
      public boolean hasProperty(String key) {
        return getProperty(key) != null;
      }

      @Override
      public String getProperty(String key) {
        return values.containsKey(key) ? values.get(key) : connection.getProperty(key);
      }

      @Override
      public void setProperty(String key, String value) {
        values.put(key, value);
      }

      @Override
      public void setIntProperty(String key, int value) {
        values.put(key, String.valueOf(value));
      }

      @Override
      public void removeProperty(String key) {
        values.remove(key);
      }
    };
  }
}

package SylaLio;

/**
 * The default values of a row: those put, as buildDefaults gives them.
 */
public class BaseDefaults {

  private final ParameterMap defaults = new ParameterMap();

  public void put(String name, String value) {
    defaults.put(name, value);
  }

  public void put(String name, int value) {
    defaults.put(name, String.valueOf(value));
  }

  public ParameterMap buildDefaults() throws Exception {
    return defaults;
  }
}

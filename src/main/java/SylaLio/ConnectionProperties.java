package SylaLio;

/**
 * The properties of a connection, by name in any case.
 */
public interface ConnectionProperties {

  /**
   * The property's value, or null.
   */
  String getProperty(String name);

  default boolean getBoolean(String name, boolean def) {
    return StringUtils.toBoolean(getProperty(name), def);
  }

  /**
   * The option, read as the property of its name.
   */
  default boolean getOption(ConfigOption option, boolean def) {
    return getBoolean(option.name(), def);
  }
}

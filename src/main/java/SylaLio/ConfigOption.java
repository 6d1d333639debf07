package SylaLio;

/**
 * Options read from the connection properties of the same name.
 */
public enum ConfigOption {
  UseRSBTime
}

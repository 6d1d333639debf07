package SylaLio;

/**
 * Switches read from system properties.
 */
class RuntimeFlags {

  /**
   * True when the system property SylaLio.skipJavaVersionCheck is true.
   */
  static boolean skipJavaVersionCheck() {
    return Boolean.parseBoolean(StringUtils.getSystemProperty("SylaLio.skipJavaVersionCheck", "false"));
  }
}

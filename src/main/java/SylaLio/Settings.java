package SylaLio;

/**
 * Switches of the driver, each read from the system property "SylaLio." + its key name
 * ("true" turns it on; off when unset).
 */
class Settings {

  static boolean isEnabled(SettingKeys key) {
    return StringUtils.toBoolean(StringUtils.getSystemProperty("SylaLio." + key.name(), null), false);
  }
}

package SylaLio;

/**
 * The switches Settings reads.
 */
enum SettingKeys {
  LOGGING
}

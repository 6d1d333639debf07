/*
 * Holds a name and its value, both fixed once built.
 */
package SylaLio;

/**
 * A named setting value.
 */
class Setting {

  public final String name;
  public final String value;

  public Setting(String name, String value) {
    this.name = name;
    this.value = value;
  }
}

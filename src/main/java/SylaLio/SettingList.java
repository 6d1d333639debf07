package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings in the order they were added.
 */
class SettingList {

  public final List<Setting> items = new ArrayList<Setting>();

  /**
   * The first setting of that name, in any case, or null.
   */
  public Setting find(String name) {
    for (Setting s : items) {
      if (StringUtils.equalsIgnoreCase(s.name, name)) {
        return s;
      }
    }
    return null;
  }

  public void add(String name, String value) {
    items.add(new Setting(name, value));
  }
}

package SylaLio;

/**
 * Which spaces are cut from values.
 */
public class TrimOptions {

  public enum Mode {
    NONE, LEADING, TRAILING, BOTH;

    public String apply(String s) {
      return this == BOTH ? s.strip() : this == LEADING ? s.stripLeading() : this == TRAILING ? s.stripTrailing() : s;
    }
  }

  /**
   * The mode of its name in any case, BOTH for true; NONE otherwise.
   */
  public static Mode fromString(String s) {
    if (StringUtils.toBoolean(s, false)) {
      return Mode.BOTH;
    }
    for (Mode m : Mode.values()) {
      if (m.name().equalsIgnoreCase(StringUtils.normalize(s))) {
        return m;
      }
    }
    return Mode.NONE;
  }
}

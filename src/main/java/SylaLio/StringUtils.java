package SylaLio;

/**
 * The project's string helper. TextUtil, Strings and TextSplitter are the same helper under other
 * names.
 */
public class StringUtils {

  /**
   * The system property's value, or def when it is not set or cannot be read.
   */
  public static String getSystemProperty(String name, String def) {
    try {
      return System.getProperty(name, def);
    } catch (SecurityException e) {
      return def;
    }
  }

  /**
   * True when both are null or both are equal ignoring case.
   */
  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }
}

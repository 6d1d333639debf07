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

  public static boolean isEmpty(String s) {
    return isNullOrEmpty(s);
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().isEmpty();
  }

  public static String defaultIfEmpty(String s, String def) {
    return isNullOrEmpty(s) ? def : s;
  }

  /**
   * "true"/"false" (any case), "1"/"0", "yes"/"no"; anything else gives def.
   */
  public static boolean toBoolean(String s, boolean def) {
    if (s == null) {
      return def;
    }
    switch (s.trim().toLowerCase()) {
      case "true":
      case "1":
      case "yes":
        return true;
      case "false":
      case "0":
      case "no":
        return false;
      default:
        return def;
    }
  }

  public static int toInt(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return def;
    }
  }

  public static String fromInt(int i) {
    return Integer.toString(i);
  }

  public static String asString(Object o) {
    return o == null ? null : o.toString();
  }

  /**
   * The parts of s between the separators, empty ones included: "|1" gives "" and "1".
   */
  public static String[] split(String s, char separator) {
    return s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
  }

  /**
   * The parts of s between any of the delimiter characters, empty ones included.
   */
  public static String[] tokenize(String s, String delimiters) {
    return s.split("[" + java.util.regex.Pattern.quote(delimiters) + "]", -1);
  }

  /**
   * s without surrounding white space; null stays null.
   */
  public static String normalize(String s) {
    return s == null ? null : s.trim();
  }

  public static boolean contains(String[] values, String value, boolean ignoreCase) {
    for (String v : values) {
      if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) {
        return true;
      }
    }
    return false;
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  /**
   * s encoded for a URL's query string, spaces as %20.
   */
  public static String urlEncode(String s) {
    return encodeQuery(s, true);
  }

  /**
   * s encoded for a URL's query string, spaces as %20 when spaceAsPercent, else as '+'.
   */
  public static String encodeQuery(String s, boolean spaceAsPercent) {
    String e = java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    return spaceAsPercent ? e.replace("+", "%20") : e;
  }

  /**
   * The Base64 of s's UTF-8 bytes.
   */
  public static String base64Encode(String s) {
    return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  /**
   * s trimmed and without one pair of surrounding double or single quotes.
   */
  public static String unquote(String s) {
    String t = s.trim();
    if (t.length() >= 2 && (t.startsWith("\"") && t.endsWith("\"") || t.startsWith("'") && t.endsWith("'"))) {
      return t.substring(1, t.length() - 1);
    }
    return t;
  }

  /**
   * The exception's stack trace as text.
   */
  public static String stackTrace(Exception e) {
    java.io.StringWriter w = new java.io.StringWriter();
    e.printStackTrace(new java.io.PrintWriter(w));
    return w.toString();
  }

  /**
   * s with &, <, >, double and single quotes as entities; null stays null.
   */
  public static String escapeHtml(String s) {
    return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * The simple name of o's class.
   */
  public static String getSimpleName(Object o) {
    return o.getClass().getSimpleName();
  }

  /**
   * True when both are null or both are equal.
   */
  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * The same as defaultIfEmpty.
   */
  public static String orDefault(String s, String def) {
    return defaultIfEmpty(s, def);
  }
}

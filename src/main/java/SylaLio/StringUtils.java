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
   * The parts of s between the whole delimiter strings, empty ones included.
   */
  public static String[] split(String s, String delimiter) {
    return s.split(java.util.regex.Pattern.quote(delimiter), -1);
  }

  /**
   * s with &lt; &gt; &quot; &apos; and &amp; decoded; null stays null.
   */
  public static String unescapeXml(String s) {
    return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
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

  /**
   * True when normalize would leave s as it is.
   */
  public static boolean isNormalized(String s) {
    return s == null || s.equals(s.trim());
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

  /**
   * The pattern with each {i} replaced by args[i].
   */
  public static String format(String pattern, String[] args) {
    for (int i = 0; i < args.length; i++) {
      pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return pattern;
  }

  /**
   * The map's keys as an Enumeration.
   */
  public static <K> java.util.Enumeration<K> enumerate(java.util.Map<K, ?> map) {
    return java.util.Collections.enumeration(map.keySet());
  }

  public static <T> java.util.List<T> toList(java.util.Enumeration<T> e) {
    return java.util.Collections.list(e);
  }

  /**
   * The list sorted in place, ascending or descending, and returned.
   */
  public static java.util.List<String> sort(java.util.List<String> list, boolean ascending) {
    list.sort(ascending ? java.util.Comparator.naturalOrder() : java.util.Comparator.reverseOrder());
    return list;
  }

  /**
   * The exception's message, or its class name when it has none.
   */
  public static String getMessage(Exception e) {
    return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
  }

  /**
   * s in upper case; null stays null.
   */
  public static String toUpper(String s) {
    return s == null ? null : s.toUpperCase(java.util.Locale.ROOT);
  }

  /**
   * The same as toBoolean.
   */
  public static boolean parseBoolean(String s, boolean def) {
    return toBoolean(s, def);
  }

  /**
   * The parts of s between the separators; with trim, each part trimmed and the empty ones left out.
   */
  public static String[] split(String s, boolean trim, String separator) {
    java.util.List<String> parts = new java.util.ArrayList<String>();
    for (String p : split(s, separator)) {
      if (!trim || !p.trim().isEmpty()) {
        parts.add(trim ? p.trim() : p);
      }
    }
    return parts.toArray(new String[0]);
  }

  /**
   * The trimmed parts of s before and after the first separator; the second is null without one.
   */
  public static String[] splitPair(String s, String separator) {
    int i = s.indexOf(separator);
    return i < 0 ? new String[] {s.trim(), null} : new String[] {s.substring(0, i).trim(), s.substring(i + separator.length()).trim()};
  }

  /**
   * The same as urlEncode.
   */
  public static String encodeUrl(String s) {
    return urlEncode(s);
  }

  /**
   * "true" or "false" for the texts toBoolean reads; other text as it is.
   */
  public static String normalizeBoolean(String s) {
    return toBoolean(s, true) == toBoolean(s, false) ? String.valueOf(toBoolean(s, false)) : s;
  }
}

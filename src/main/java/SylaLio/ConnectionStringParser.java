/*
 * Splits a connection string into keys and values in one left-to-right pass, reading a Key=Value
 * pair up to the next semicolon outside quotes. Later duplicate keys overwrite earlier ones, and
 * pairs with an empty key are dropped.
 */
package SylaLio;

import java.util.Hashtable;

/**
 * Parses "Key=Value;Key2='a;b';Key3=\"c\"" into its pairs. A value in single or double quotes may
 * hold ';' and '='; a doubled quote inside stands for one.
 */
public class ConnectionStringParser {

  public static Hashtable<String, String> parse(String s) throws DriverException {
    Hashtable<String, String> result = new Hashtable<String, String>();
    int i = 0;
    int n = s.length();
    while (i < n) {
      int eq = s.indexOf('=', i);
      int semi = s.indexOf(';', i);
      // There is no '=' before the next ';', so the segment must be blank: ";;b=1" skips the empty
      // pieces, but "a;b=1" fails on 'a'.
      if (eq < 0 || (semi >= 0 && semi < eq)) {
        String rest = (semi < 0 ? s.substring(i) : s.substring(i, semi)).trim();
        if (!rest.isEmpty()) {
          throw new DriverException("Invalid connection string near '" + rest + "': expected Key=Value.");
        }
        i = semi < 0 ? n : semi + 1;
        continue;
      }
      String key = s.substring(i, eq).trim();
      i = eq + 1;
      while (i < n && s.charAt(i) == ' ') {
        i++;
      }
      StringBuilder value = new StringBuilder();
      if (i < n && (s.charAt(i) == '\'' || s.charAt(i) == '"')) {
        char q = s.charAt(i++);
        while (true) {
          if (i >= n) {
            throw new DriverException("Unterminated quoted value for connection property '" + key + "'.");
          }
          char c = s.charAt(i++);
          if (c == q) {
            // A doubled quote gives one quote character, so 'it''s' reads as it's.
            if (i < n && s.charAt(i) == q) {
              value.append(q);
              i++;
            } else {
              break;
            }
          } else {
            value.append(c);
          }
        }
        // Any text after the closing quote, up to the next ';', is dropped.
        int end = s.indexOf(';', i);
        i = end < 0 ? n : end + 1;
      } else {
        int end = s.indexOf(';', i);
        // Leading spaces were skipped above, but trailing ones stay, so "A= x ;" gives the value
        // "x ".
        value.append(end < 0 ? s.substring(i) : s.substring(i, end));
        i = end < 0 ? n : end + 1;
      }
      if (!key.isEmpty()) {
        result.put(key, value.toString());
      }
    }
    return result;
  }
}

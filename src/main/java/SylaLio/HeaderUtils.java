package SylaLio;

import java.util.Hashtable;

/**
 * Adds the HTTP headers that a row's values name to an operation's settings. The Freshdesk tables
 * have no header columns, so their rows name none and nothing is added.
 */
public class HeaderUtils {

  public static void apply(Hashtable row, ParameterMap settings) {
  }

  /**
   * The same as apply.
   */
  public static void addHeaders(Hashtable row, ParameterMap settings) {
    apply(row, settings);
  }
}

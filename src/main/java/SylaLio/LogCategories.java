package SylaLio;

/**
 * Log categories of the HTTP layer.
 */
public class LogCategories {

  public static final String DEFAULT = "HTTP";
}

package SylaLio;

/**
 * Where a query's source rows are requested from.
 */
public interface RequestSource {

  String getUrl();
}

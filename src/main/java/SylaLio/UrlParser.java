package SylaLio;

/**
 * A URL's name: its last path segment, such as the table a source URL reads.
 */
public class UrlParser {

  private final String name;

  private UrlParser(String name) {
    this.name = name;
  }

  public static UrlParser parse(String url) {
    String path = url.replaceAll("[?#].*$", "").replaceAll("/+$", "");
    return new UrlParser(path.substring(path.lastIndexOf('/') + 1));
  }

  public String getName() {
    return name;
  }
}

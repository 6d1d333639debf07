package SylaLio;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A URI split into its parts (java.net.URI).
 */
class UriParts {

  private final URI uri;

  UriParts(String uri) throws URISyntaxException {
    this.uri = new URI(uri);
  }

  /**
   * The decoded path.
   */
  String getPath() {
    return uri.getPath();
  }
}

package SylaLio;

import java.util.Map;

/**
 * OAuth token answers.
 */
class OAuthTokens {

  /**
   * An answer holding tokens.
   */
  interface Response {
  }

  /**
   * An answer whose values are in a map.
   */
  static class MapResponse implements Response {

    final Map values;

    MapResponse(Map values) {
      this.values = values;
    }
  }
}

package SylaLio;

/**
 * Carries the token of the next page from one run of a paged operation to the next. An empty or
 * absent token ends the paging.
 */
public class PageProvider {

  private String nextToken;

  public void setNextToken(String token) {
    nextToken = token;
  }

  /**
   * The same as setNextToken.
   */
  public void setToken(String token) {
    setNextToken(token);
  }

  public String getNextToken() {
    return nextToken;
  }
}

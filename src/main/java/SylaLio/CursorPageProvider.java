package SylaLio;

/**
 * A page provider whose token is an offset into the rows, for operations that page with a cursor.
 */
public class CursorPageProvider extends PageProvider {

  private int pageSize;
  private int offset;

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getOffset() {
    return offset;
  }

  /**
   * The offset a token carries; bookmarkCount[0] gets the number of bookmarks in it (always 1).
   */
  public static Object decodeToken(String token, int[] bookmarkCount) {
    bookmarkCount[0] = 1;
    return token;
  }
}

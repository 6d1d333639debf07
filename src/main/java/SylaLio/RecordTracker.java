package SylaLio;

import java.util.HashSet;

/**
 * The ids already published in the current block of search pages, and the created date of the
 * block's first record.
 */
public class RecordTracker {

  private final HashSet<String> seenIds = new HashSet<String>();
  private String createdAt = "";

  public HashSet<String> getSeenIds() {
    return seenIds;
  }

  /**
   * A record without an id (a custom object's record) is not tracked.
   */
  public void addId(String id) {
    if (id != null) {
      seenIds.add(id);
    }
  }

  public boolean hasCreatedAt() {
    return !StringUtils.isNullOrEmpty(createdAt);
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }
}

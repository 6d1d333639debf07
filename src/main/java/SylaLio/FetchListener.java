package SylaLio;

/**
 * A page provider that can be told whether fetching is under way.
 */
public interface FetchListener {

  void setEnabled(boolean enabled);
}

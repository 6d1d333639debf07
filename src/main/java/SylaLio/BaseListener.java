package SylaLio;

/**
 * A listener set between two objects that is handed their events; this base drops them.
 */
class BaseListener {

  protected final Object from;
  protected final Object to;

  public BaseListener(Object from, Object to) {
    this.from = from;
    this.to = to;
  }

  public void forwardEvent(int message, String text) {
  }
}

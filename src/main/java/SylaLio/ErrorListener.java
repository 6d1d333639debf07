package SylaLio;

/**
 * Told of an error that does not stop the work: its code, the position of the item, the text.
 */
public interface ErrorListener {

  void onError(int code, int index, String message);
}

package SylaLio;

/**
 * Takes each item of a service's answer.
 */
public interface ItemHandler {

  void onItem(ResultItem item) throws OperationException;
}

package SylaLio;

/**
 * The HTTP events under all their names: response, header and transfer events, each doing nothing
 * by default.
 */
public interface HttpListener extends ResponseListener, HeaderListener, TransferListener {

  @Override
  default void onError(int code, String message) {}

  @Override
  default void onWarning(int code, String message) {}
}

package SylaLio;

/**
 * HttpExecutor under the name TicketSubmitter uses, telling its listener the events under that
 * file's names: onStartTransfer, onStatus, onHeader, onTransfer for each part of the body,
 * onEndTransfer.
 */
public class HttpCall extends HttpExecutor {

    public HttpCall(AbstractConfig config) {
        super(config);
    }

    public void setListener(HttpListener target) {
        super.setListener(new HttpListener() {
            @Override
            public void onTransferStart(int messageID) {
                target.onStartTransfer(messageID);
            }

            @Override
            public void onStatus(String statusLine, int statusCode, String statusMessage) {
                target.onStatus(statusLine, statusCode, statusMessage);
            }

            @Override
            public void onHeader(String header, String value) {
                target.onHeader(header, value);
            }

            @Override
            public void onData(int messageID, long chunkID, int size, byte[] chunk) {
                target.onTransfer(messageID, chunkID, size, chunk);
            }

            @Override
            public void onTransferEnd(int messageID) {
                target.onEndTransfer(messageID);
            }
        });
    }
}

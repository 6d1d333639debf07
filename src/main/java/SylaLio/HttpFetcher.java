package SylaLio;

/**
 * HttpExecutor for a download with the settings' method (GET by default), telling its listener
 * the events under TicketExportHandler's names: onHttpResponse for the status, onChunk for each
 * part of the body.
 */
public class HttpFetcher extends HttpExecutor {

    private final AbstractConfig config;

    public HttpFetcher(AbstractConfig config) {
        super(config);
        this.config = config;
    }

    public void setListener(TransferListener target) {
        super.setListener(new Forwarder(target));
    }

    public void execute() throws DriverException {
        execute(StringUtils.defaultIfEmpty(config.getMethod(), "GET"));
    }

    private static class Forwarder implements TransferListener, ResponseListener {

        private final TransferListener target;

        Forwarder(TransferListener target) {
            this.target = target;
        }

        @Override
        public void onStatus(String statusLine, int statusCode, String statusMessage) {
            target.onHttpResponse(statusLine, statusCode, statusMessage);
        }

        @Override
        public void onData(int messageID, long chunkID, int size, byte[] chunk) {
            target.onChunk(messageID, chunkID, size, chunk);
        }

        @Override
        public void onError(int code, String message) {
            target.onError(code, message);
        }

        @Override
        public void onWarning(int code, String message) {
            target.onWarning(code, message);
        }
    }
}

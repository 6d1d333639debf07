package SylaLio;

/**
 * Body transfer events: start, each chunk, end. messageID/statusCode 1 is the response body. Each
 * does nothing by default.
 */
public interface TransferListener {

    default void onTransferStart(int statusCode) {}

    default void onData(int messageID, long chunkID, int size, byte[] chunk) {}

    default void onTransferEnd(int statusCode) {}

    // The same events under the names TicketExportHandler uses.

    default void onInfo(int code, String message) {}

    default void onField(String name, int code, String message) {}

    default void onWarning(int code, String message) {}

    default void onCount(int count) {}

    default void onError(int code, String message) {}

    default void onNote(int code, String appId, String message) {}

    default void onFlags(String name, boolean[] flags) {}

    default void onRecord(String resourceId, String recordId, String className, String ownerId, String data, boolean done) {}

    default void onBlock(byte[] buf, String className, String appId, String message, boolean[] flags) {}

    default void onText(String text) {}

    default void onLevel(int flag) {}

    default void onPair(String name, String value) {}

    default void onHttpResponse(String statusLine, int statusCode, String statusMessage) {}

    default void onChunk(int messageID, long chunkID, int size, byte[] chunk) {}
}

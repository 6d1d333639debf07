package SylaLio;

/**
 * Body transfer events: start, each chunk, end. messageID 1 is the response body. Each
 * does nothing by default.
 */
public interface TransferListener {

    default void onTransferStart(int messageID) {}

    default void onData(int messageID, long chunkID, int size, byte[] chunk) {}

    default void onTransferEnd(int messageID) {}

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

    // The same events under the names TicketSubmitter uses (with onError, and ResponseListener's
    // onStatus and HeaderListener's onHeader).

    default void onConnected(int code, String message) {}

    default void onConnectionStatus(String name, int code, String message) {}

    default void onDisconnected(int code, String message) {}

    default void onEndTransfer(int messageID) {}

    default void onLog(int code, String appId, String message) {}

    default void onRedirect(String name, boolean[] flags) {}

    default void onSetCookie(String resourceId, String recordId, String className, String ownerId, String data, boolean done) {}

    default void onServerCertificate(byte[] buf, String className, String appId, String message, boolean[] flags) {}

    default void onSslStatus(String text) {}

    default void onStartTransfer(int messageID) {}

    default void onTransfer(int messageID, long chunkID, int size, byte[] chunk) {}

    // The same events under the names AddNoteConnector uses (with onFlags, onBlock, onText, onData,
    // and ResponseListener's onStatus and HeaderListener's onHeader).

    default void onStatusLine(int code, String message) {}

    default void onResponseStart(String name, int code, String message) {}

    default void onRedirect(int code, String message) {}

    default void onProgress(int count) {}

    default void onFailure(int code, String message) {}

    default void onMessage(int code, String appId, String message) {}

    default void onFileInfo(String resourceId, String recordId, String className, String ownerId, String data, boolean done) {}

    default void onCode(int flag) {}
}

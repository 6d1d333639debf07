package SylaLio;

/**
 * HTTP response events other than headers and the body transfer. Every method does nothing by
 * default, so a listener overrides only the events it uses.
 */
public interface ResponseListener {

    default void onError(int code, String message) {}

    default void onStatus(String statusLine, int statusCode, String statusMessage) {}

    default void onWarning(int code, String message) {}

    default void onTextChunk(int messageID, String chunk) {}

    default void onControlGroup(String groupName, boolean[] controls) {}

    default void onCertificate(String localName, String SSCB, String subject, String formCertificate, String encoding,
            boolean flag) {}

    default void onImage(byte[] image, String format, String url, String localName, boolean[] controls) {}

    default void onHtml(String HTML) {}
}

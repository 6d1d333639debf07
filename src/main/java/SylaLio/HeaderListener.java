package SylaLio;

/**
 * HTTP header events; each does nothing by default.
 */
public interface HeaderListener {

    /**
     * One response header, fired once for each header in the order received.
     */
    default void onHeader(String header, String value) {}

    default void onSetHeader(int action, String headerName, String headerValue) {}

    default void onAttribute(String header, int type, String value) {}
}

package SylaLio;

/**
 * A connector that reads the response bytes in a charset of its own.
 */
public interface StreamingConnector {

    void setCharset(String charset);
}

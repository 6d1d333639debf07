package SylaLio;

/**
 * ErrorResponseParser under the name IdRequestConnector uses; setContent parses the body.
 */
public class ResponseChecker extends ErrorResponseParser {

    public ResponseChecker(HttpExecutor executor, AbstractConfig settings) {
        super(executor, settings);
    }

    public void setContent(byte[] content) {
        parse(content);
    }
}

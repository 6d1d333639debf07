package SylaLio;

/**
 * HttpExecutor under the name AddNoteConnector uses; its listener gets the events under their own
 * names (onStatus, onHeader, onData).
 */
public class HttpSender extends HttpExecutor {

    public HttpSender(AbstractConfig config) {
        super(config);
    }

    /**
     * The same as execute.
     */
    public void send(String method) throws DriverException {
        execute(method);
    }
}

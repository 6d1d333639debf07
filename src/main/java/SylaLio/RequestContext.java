package SylaLio;

import java.util.Hashtable;

/**
 * What one request runs with: the connection, the operation's item, the listener that takes the
 * rows, and attributes ("OpSettings" = the request's settings, "connection" = the connection).
 */
public class RequestContext {

    private final ProviderConnection connection;
    private final OperationItem item;
    private final RecordListener listener;
    private final XmlStructureConfig request;
    private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();

    public RequestContext(ProviderConnection connection, OperationItem item, RecordListener listener,
            XmlStructureConfig request) {
        this.connection = connection;
        this.item = item;
        this.listener = listener;
        this.request = request;
        setAttribute("connection", connection);
    }

    /**
     * Sends request and hands each row of its JSON answer to listener. A 429 answer is retried
     * after the delay IdRequestConnector gives, up to 5 tries in all.
     */
    public static void run(ProviderConnection connection, OperationItem item, RecordListener listener,
            XmlStructureConfig request) throws ProviderException {
        request.setOutputMode(OutputMode.JSON);
        RequestContext context = new RequestContext(connection, item, listener, request);
        for (int tries = 1;; tries++) {
            context.setAttribute("OpSettings", request);
            IdRequestConnector connector = new IdRequestConnector();
            connector.setContext(context);
            try {
                connector.runRequest();
                return;
            } catch (RetryableException e) {
                if (tries == 5) {
                    throw e;
                }
                try {
                    Thread.sleep(e.getDelay());
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /**
     * The attribute, or null. It declares DriverException because HttpResponseHandler catches one
     * around its use.
     */
    public Object getAttribute(String name) throws DriverException {
        return attributes.get(name);
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    /**
     * The HTTP method of the request.
     */
    public String getRequestType() {
        return request.getMethod();
    }

    /**
     * The connection property, its name in any case. The APIKey is sent as Basic credentials: "user"
     * is the APIKey, "password" is "X" and "authscheme" is "basic" when an APIKey is set. "token" and
     * "authtoken" are not properties of this driver, so they are null.
     */
    public String getProperty(String name) throws DriverException {
        String apiKey = connection.getProperty("APIKey");
        switch (name.toLowerCase()) {
            case "user":
                return apiKey;
            case "password":
                return StringUtils.isNullOrEmpty(apiKey) ? null : "X";
            case "authscheme":
                return StringUtils.isNullOrEmpty(apiKey) ? connection.getProperty(name) : "basic";
            case "token":
            case "authtoken":
                return null;
            default:
                return connection.getProperty(name);
        }
    }

    public OperationItem getSettings() {
        return item;
    }

    public RecordListener getListener() {
        return listener;
    }
}

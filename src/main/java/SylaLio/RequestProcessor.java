package SylaLio;

/**
 * Runs one request in a RequestContext, which it holds under two names: context and properties.
 */
public abstract class RequestProcessor {

    protected RequestContext context;
    protected RequestContext properties;

    public void setContext(RequestContext context) {
        this.context = context;
        this.properties = context;
    }

    public abstract void runRequest() throws DriverException;

    /**
     * Writes message to the connection's log at level 3.
     */
    public void appendLog(String message) throws DriverException {
        ((DriverConnection) context.getAttribute("connection")).getLogger().log(3, LogCategories.DEFAULT, message);
    }
}

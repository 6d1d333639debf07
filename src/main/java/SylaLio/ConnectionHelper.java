package SylaLio;

/**
 * Collects the connection's HTTP options for a request.
 */
public class ConnectionHelper {

    /**
     * Proxy and SSLServerCert as QueryHelper reads them, Timeout in seconds (default 60) and the
     * connection's log.
     */
    public static HttpOptions getOptions(RequestContext context) throws DriverException {
        HttpOptions options = new HttpOptions();
        options.proxy = QueryHelper.getProxySettings(context);
        options.sslServerCert = QueryHelper.getSslSettings(context);
        options.timeout = StringUtils.toInt(context.getProperty("Timeout"), 60);
        options.logger = ((DriverConnection) context.getAttribute("connection")).getLogger();
        return options;
    }

    /**
     * The options of the connection whose item the writer is.
     */
    public static HttpOptions getOptions(RecordWriter target) throws DriverException {
        OperationItem item = (OperationItem) target;
        return getOptions(new RequestContext(item.getContext().getConnection().getConnection(), item, null, null));
    }
}

package SylaLio;

import java.net.Proxy;
import java.util.ArrayList;

/**
 * The settings of one HTTP request: URL, method, headers, the JSON path of its rows, and the
 * connection's proxy, certificate, timeout and log.
 */
public class AbstractConfig {

    protected String url;
    protected String path = "/";
    protected String method;
    protected String contentType;
    protected String accept;
    protected String authorization;
    protected Proxy proxy;
    protected String sslServerCert;
    protected int timeout = 60;
    protected DriverLogger logger;
    /** A body that is not text, such as a multipart form; null when the body is text. */
    protected byte[] content;
    private final ArrayList<String> entityNames = new ArrayList<String>();

    public AbstractConfig() {
    }

    /**
     * Settings from an operation's item and the connection's HTTP options.
     */
    public AbstractConfig(ParameterMap settings, HttpOptions options) throws DriverException {
        configure(settings, options);
    }

    /**
     * "none" sends no Authorization header.
     */
    public void setAuthType(String authType) {
        if (StringUtils.equalsIgnoreCase(authType, "none")) {
            authorization = null;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The same as getUrl.
     */
    public String getBody() {
        return getUrl();
    }

    /**
     * The same as setUrl.
     */
    public void setBody(String body) {
        setUrl(body);
    }

    /**
     * The JSON path of the rows, such as "/" or "/results/".
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public String getSslServerCert() {
        return sslServerCert;
    }

    /**
     * In seconds; 0 = none.
     */
    public int getTimeout() {
        return timeout;
    }

    public DriverLogger getLogger() {
        return logger;
    }

    public void initialize(String requestType, String sslServerCert, Proxy proxy) {
        this.method = requestType;
        this.sslServerCert = sslServerCert;
        this.proxy = proxy;
    }

    /**
     * Loads the settings from the operation's item when its "usetransformsink" is true, then takes
     * the connection's HTTP options.
     */
    public void configure(ParameterMap settings, HttpOptions options) throws DriverException {
        if (StringUtils.toBoolean(settings.get("usetransformsink"), false)) {
            loadFrom(settings);
        }
        this.proxy = options.proxy;
        this.sslServerCert = options.sslServerCert;
        this.timeout = options.timeout;
        this.logger = options.logger;
        this.authorization = options.authorization;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Reads the settings a subclass keeps from parameters; this class keeps none there.
     */
    public void loadFrom(ParameterMap parameters) throws DriverException {
    }

    /**
     * Bodies are always streamed to the executor's listener, so there is nothing to switch.
     */
    public void setStreamed(boolean streamed) {
    }

    /**
     * A config is always in use once made, so there is nothing to switch.
     */
    public void setEnabled(boolean enabled) {
    }

    /**
     * The live list of entity names.
     */
    public ArrayList<String> getEntityNames() {
        return entityNames;
    }

    /**
     * Keeps a delimited column; this class keeps none.
     */
    public void addDelimited(String name, String element) {
    }

    /**
     * The same as addDelimited.
     */
    public void addDelimitedPath(String name, String path) {
        addDelimited(name, path);
    }
}

package SylaLio;

import java.net.Proxy;

/**
 * The connection's HTTP settings: proxy, server certificate (SSLServerCert), timeout in seconds
 * (0 = none) and the log.
 */
public class HttpOptions {

    public Proxy proxy;
    public String sslServerCert;
    public int timeout = 60;
    public DriverLogger logger;
    /** The Authorization header that the connection's credentials give, or null. */
    public String authorization;
}

package SylaLio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sends one HTTP request as its AbstractConfig describes and fires the response to its listener:
 * onTransferStart(1), onStatus, onHeader for each header, onData(1, ...) for each chunk of the body
 * (also of an error response), onTransferEnd(1). It then throws when the status is 400 or more.
 */
public class HttpExecutor {

    private final AbstractConfig settings;
    private Object listener;
    private String postData;
    private HttpURLConnection connection;
    private int statusCode;
    private final Hashtable<String, String> headers = new Hashtable<String, String>();

    public HttpExecutor(AbstractConfig settings) {
        this.settings = settings;
    }

    /**
     * The listener gets the events of the listener interfaces it implements.
     */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * Sets the body sent with POST and PUT, unless the settings hold one that is not text (getContent).
     */
    public void prepare(String postData) {
        this.postData = postData;
    }

    /**
     * Sends the request with the method requestType. The error of a failed status carries the
     * message the response body gives.
     */
    public void execute(String requestType) throws DriverException {
        String method = requestType.toUpperCase();
        log(2, method + " " + settings.getUrl());
        try {
            URL url = new URL(settings.getUrl());
            connection = (HttpURLConnection) (settings.getProxy() == null ? url.openConnection()
                    : url.openConnection(settings.getProxy()));
            if (connection instanceof HttpsURLConnection) {
                setTrust((HttpsURLConnection) connection);
            }
            connection.setConnectTimeout(settings.getTimeout() * 1000);
            connection.setReadTimeout(settings.getTimeout() * 1000);
            connection.setRequestMethod(method);
            setHeader("Content-Type", settings.getContentType());
            setHeader("Accept", settings.getAccept());
            setHeader("Authorization", settings.getAuthorization());
            byte[] data = settings.getContent() != null ? settings.getContent()
                    : StringUtils.isNullOrEmpty(postData) ? null : postData.getBytes(StandardCharsets.UTF_8);
            if ((method.equals("POST") || method.equals("PUT")) && data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }

            statusCode = connection.getResponseCode();
            log(2, statusCode + " " + connection.getResponseMessage());
            if (listener instanceof TransferListener) {
                ((TransferListener) listener).onTransferStart(1);
            }
            if (listener instanceof ResponseListener) {
                ((ResponseListener) listener).onStatus(connection.getHeaderField(0), statusCode,
                        connection.getResponseMessage());
            }
            for (int i = 0; connection.getHeaderField(i) != null; i++) {
                String name = connection.getHeaderFieldKey(i);
                if (name == null) {
                    continue; // the status line
                }
                String value = connection.getHeaderField(i);
                String key = name.toLowerCase();
                headers.put(key, headers.containsKey(key) ? headers.get(key) + ", " + value : value);
                if (listener instanceof HeaderListener) {
                    ((HeaderListener) listener).onHeader(name, value);
                }
            }

            // The body is kept only for an error or the level 4 log.
            DriverLogger logger = settings.getLogger();
            boolean keep = statusCode >= 400 || (logger != null && logger.isEnabled(4));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (in) {
                    byte[] buffer = new byte[4096];
                    long chunkID = 0;
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        byte[] chunk = Arrays.copyOf(buffer, n);
                        if (keep) {
                            body.write(chunk);
                        }
                        if (listener instanceof TransferListener) {
                            ((TransferListener) listener).onData(1, chunkID++, n, chunk);
                        }
                    }
                }
            }
            if (listener instanceof TransferListener) {
                ((TransferListener) listener).onTransferEnd(1);
            }

            String text = body.toString(StandardCharsets.UTF_8);
            log(4, text);
            if (statusCode >= 400) {
                throw getErrorParser().parse(text).getError();
            }
        } catch (UnknownHostException e) {
            throw new DriverException(null, "The host '" + e.getMessage() + "' cannot be resolved.", e);
        } catch (IOException e) {
            throw FunctionException.wrap(e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * The HTTP status of the response; 0 before one arrives.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The response headers under their lower-case names; repeated headers joined with ", ".
     */
    public Hashtable<String, String> getHeaders() {
        return headers;
    }

    /**
     * A parser that takes a body's error message, or the whole text when it has none.
     */
    public ErrorResponseParser getErrorParser() {
        return new ErrorResponseParser(this, settings);
    }

    private void setHeader(String name, String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * SSLServerCert "*" accepts any certificate and host name; a PEM certificate, or the file that
     * holds one, accepts a server certificate equal to it; empty keeps the JDK's trust.
     */
    private void setTrust(HttpsURLConnection https) throws IOException {
        String cert = settings.getSslServerCert();
        if (StringUtils.isNullOrEmpty(cert)) {
            return;
        }
        try {
            X509Certificate expected = cert.equals("*") ? null : readCertificate(cert);
            TrustManager trust = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (expected != null && !chain[0].equals(expected)) {
                        throw new CertificateException("The server certificate is not the one SSLServerCert gives.");
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[] { trust }, null);
            https.setSSLSocketFactory(ssl.getSocketFactory());
            https.setHostnameVerifier((host, session) -> true);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static X509Certificate readCertificate(String cert) throws IOException, GeneralSecurityException {
        byte[] data = cert.contains("-----BEGIN") ? cert.getBytes(StandardCharsets.US_ASCII)
                : Files.readAllBytes(Paths.get(cert));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(data));
    }

    private void log(int level, String message) {
        if (settings.getLogger() != null) {
            settings.getLogger().log(level, LogCategories.DEFAULT, message);
        }
    }
}

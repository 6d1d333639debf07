/*
 * Stand-in for the licence server that the driver's licence code (SylaLio.LicenseClient) asks for
 * trial licences and product key activations. It always refuses: every request is answered with
 * 403 and a text reason. It listens on 127.0.0.1 at a free port; the driver finds it through the
 * system property SylaLio.licenseServer (its URL).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LicenseServer {
    public static final String REASON = "No license can be issued: this license server refuses every request.";
    private final HttpServer http;
    private final List<String> requests = new ArrayList<>();

    private LicenseServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
            }
            byte[] reason = REASON.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(403, reason.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reason);
            }
        });
        http.start();
    }

    public static LicenseServer start() {
        try {
            return new LicenseServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the license stand-in: " + e, e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Each request received so far as "METHOD path body", the body URL-decoded. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("License stand-in listening on " + start().getUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}

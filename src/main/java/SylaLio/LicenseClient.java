package SylaLio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends licence requests to the licence server whose URL the system property SylaLio.licenseServer
 * holds. A refusal, or no server to ask, is a DriverException with the reason.
 */
public class LicenseClient {

  public static final String SERVER_PROPERTY = "SylaLio.licenseServer";

  /**
   * Asks for a trial licence; returns the licence the server sends.
   */
  public static byte[] installTrial(String name, String email) throws DriverException {
    return send("name=" + encode(name) + "&email=" + encode(email));
  }

  /**
   * Asks to activate a product key; returns the licence the server sends.
   */
  public static byte[] activate(String productKey) throws DriverException {
    return send("productKey=" + encode(productKey));
  }

  private static String encode(String value) {
    return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
  }

  private static byte[] send(String form) throws DriverException {
    String server = System.getProperty(SERVER_PROPERTY);
    if (server == null || server.isEmpty()) {
      throw new DriverException("The license server is not configured: the system property " + SERVER_PROPERTY + " names none.");
    }
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(server).openConnection();
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = http.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
      int code = http.getResponseCode();
      try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
        byte[] body = in == null ? new byte[0] : in.readAllBytes();
        if (code != HttpURLConnection.HTTP_OK) {
          throw new DriverException("The license server refused the request (" + code + "): " + new String(body, StandardCharsets.UTF_8).trim());
        }
        return body;
      }
    } catch (IOException e) {
      throw new DriverException("The license server " + server + " cannot be reached: " + e.getMessage());
    }
  }
}

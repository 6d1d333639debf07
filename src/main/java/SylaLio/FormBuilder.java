package SylaLio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: text fields and files, in the order added. applyTo makes it the body
 * of a request.
 */
public class FormBuilder {

  private final String boundary = "----FormBoundary" + UUID.randomUUID().toString().replace("-", "");
  private final List<Part> parts = new ArrayList<Part>();

  /**
   * A field: a text value, or a stream sent as a file.
   */
  public static class Part {
    private String name;
    private String fileName;
    private String value;
    private InputStream stream;

    public Part withName(String name) {
      this.name = name;
      return this;
    }

    public Part setName(String name) {
      return withName(name);
    }

    /**
     * Sends the stream as the file fileName of the field.
     */
    public Part withFile(String field, String fileName) {
      this.name = field;
      this.fileName = fileName;
      return this;
    }

    public Part setField(String field, String fileName) {
      return withFile(field, fileName);
    }
  }

  public Part addValue(String value) {
    Part p = new Part();
    p.value = value;
    parts.add(p);
    return p;
  }

  public Part addField(String value) {
    return addValue(value);
  }

  public Part addStream(InputStream stream) {
    Part p = new Part();
    p.stream = stream;
    parts.add(p);
    return p;
  }

  public Part addFile(InputStream stream) {
    return addStream(stream);
  }

  /**
   * Reads the files, closing them, and sets the form as the config's body and content type.
   */
  public void applyTo(AbstractConfig config) throws DriverException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try {
      for (Part p : parts) {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"";
        if (p.stream != null) {
          String type = URLConnection.guessContentTypeFromName(p.fileName);
          head += "; filename=\"" + p.fileName + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type);
        }
        body.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        if (p.stream != null) {
          try (InputStream in = p.stream) {
            in.transferTo(body);
          }
        } else {
          body.write(p.value.getBytes(StandardCharsets.UTF_8));
        }
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
      }
      body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw FunctionException.wrap(e);
    }
    config.setContentType("multipart/form-data; boundary=" + boundary);
    config.setContent(body.toByteArray());
  }
}

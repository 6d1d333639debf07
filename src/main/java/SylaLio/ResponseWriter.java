package SylaLio;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes the JSON object that an operation's request answers as the run's output row: finish sets
 * each field as an output value (objects and arrays as their JSON text). The body is given whole
 * each time it grows, so write and setContent replace the text; an error body is written the same
 * way. The format, streaming, content type and listener change nothing: the output is always that
 * JSON, written at finish.
 */
public class ResponseWriter {

  private static final ObjectMapper JSON = new ObjectMapper();

  private final ExecutionContext run;
  private String content = "";
  private boolean strict = true;

  public ResponseWriter(ExecutionContext run) {
    this.run = run;
  }

  public void setContent(String text) throws DriverException {
    content = text;
  }

  public void write(String text) throws DriverException {
    setContent(text);
  }

  public void write(String text, String format) throws DriverException {
    setContent(text);
  }

  public void writeError(String text, String format) throws DriverException {
    setContent(text);
  }

  /**
   * When strict, text that is not JSON is an error at finish; otherwise it gives no output.
   */
  public void setStrict(boolean strict) {
    this.strict = strict;
  }

  public void setFormat(String format) {}

  public void setStreaming(boolean streaming) {}

  public void setContentType(String contentType) {}

  public void setListener(Object listener) {}

  public void finish() throws DriverException {
    if (content.isEmpty()) {
      return;
    }
    JsonNode node;
    try {
      node = JSON.readTree(content);
    } catch (IOException e) {
      if (strict) {
        throw new DriverException("The response is not valid JSON: " + e.getMessage());
      }
      return;
    }
    for (Map.Entry<String, JsonNode> field : node.properties()) {
      JsonNode v = field.getValue();
      if (!v.isNull()) {
        run.setOutput(field.getKey(), v.isValueNode() ? v.asText() : v.toString());
      }
    }
  }
}

package SylaLio;

import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Finds the error message in a response body. It reads the two error shapes of the service:
 * {"message": m} (with a "code") and {"description": d, "errors": [{"field", "message"}, ...]},
 * the latter as "d: field: message; field: message". When strict, other text gives no message;
 * otherwise the trimmed text is the message.
 */
public class ErrorResponseParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpExecutor executor;
    private boolean strict;
    private String errorMessage;

    public ErrorResponseParser(HttpExecutor executor, AbstractConfig settings) {
        this.executor = executor;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ErrorInfo parse(byte[] body) {
        return parse(new String(body, StandardCharsets.UTF_8));
    }

    /**
     * Reads text and returns the error with the executor's status.
     */
    public ErrorInfo parse(String text) {
        errorMessage = null;
        JsonNode json = null;
        try {
            json = MAPPER.readTree(text);
        } catch (Exception e) {
            // not JSON
        }
        if (json != null && json.isObject()) {
            if (json.hasNonNull("description")) {
                StringBuilder m = new StringBuilder(json.get("description").asText());
                String separator = ": ";
                for (JsonNode e : json.path("errors")) {
                    m.append(separator);
                    if (e.hasNonNull("field") && !e.get("field").asText().isEmpty()) {
                        m.append(e.get("field").asText()).append(": ");
                    }
                    m.append(e.path("message").asText());
                    separator = "; ";
                }
                errorMessage = m.toString();
            } else if (json.hasNonNull("message")) {
                errorMessage = json.get("message").asText();
            }
        }
        if (errorMessage == null && !strict && !text.trim().isEmpty()) {
            errorMessage = text.trim();
        }
        return new ErrorInfo(executor.getStatusCode(), errorMessage);
    }
}

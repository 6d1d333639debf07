package SylaLio;

/**
 * An error read from a response: its HTTP status and message.
 */
public class ErrorInfo {

    private int statusCode;
    private String message;

    public ErrorInfo() {
    }

    public ErrorInfo(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The error as an exception whose code is the status. For a failed status the message is
     * "HTTP &lt;status&gt;: &lt;message&gt;".
     */
    public DriverException getError() {
        String text = message;
        if (statusCode >= 400) {
            text = "HTTP " + statusCode + (message == null ? "" : ": " + message);
        }
        return new DriverException(String.valueOf(statusCode), text);
    }
}

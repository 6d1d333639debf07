/*
 * Holds one log message text, as passed to ParameterMapListener.onLog.
 */
package SylaLio;

/**
 * A log message.
 */
public class LogEvent {

    private final String message;

    public LogEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

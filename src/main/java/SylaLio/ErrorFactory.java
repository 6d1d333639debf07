package SylaLio;

/**
 * Creates driver errors with a numeric code.
 */
public class ErrorFactory {

    public static DriverException create(int code, String message) {
        return new DriverException(String.valueOf(code), message);
    }

    public static DriverException create(int code, ErrorCategory category, String message) {
        return new DriverException(String.valueOf(code), message);
    }
}

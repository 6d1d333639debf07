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

    public static DriverException create(ErrorCategory category, String message) {
        return new DriverException(message);
    }

    /**
     * An error whose message is the pattern with each {i} replaced by args[i].
     */
    public static DriverException create(String pattern, Object... args) {
        return new DriverException(args.length == 0 ? pattern : java.text.MessageFormat.format(pattern, args));
    }

    public static DriverException create(int code, String pattern, Object... args) {
        return new DriverException(String.valueOf(code), args.length == 0 ? pattern : java.text.MessageFormat.format(pattern, args));
    }

    /**
     * An error of an input's value.
     */
    public static DriverException invalidInput(String message) {
        return new DriverException(message);
    }
}

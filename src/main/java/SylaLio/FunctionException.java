package SylaLio;

/**
 * Creates and classifies the driver's errors.
 */
public class FunctionException {

    /**
     * A DriverException is returned as it is; anything else is wrapped in one.
     */
    public static DriverException wrap(Throwable e) {
        if (e instanceof DriverException) {
            return (DriverException) e;
        }
        return new WrappedException(e);
    }

    /**
     * The error of the message, under the message's code.
     */
    public static DriverException create(ErrorMessage message) {
        return new DriverException(String.valueOf(message.getCode()), message.getMessage());
    }

    public static boolean isDriverError(Exception e) {
        return e instanceof DriverException;
    }

    /**
     * True for a DriverException whose code is a 4xx HTTP status.
     */
    public static boolean isUserError(Exception e) {
        int status = statusOf(e);
        return status >= 400 && status < 500;
    }

    /**
     * True for a DriverException whose code is a 5xx HTTP status.
     */
    public static boolean isServerError(Exception e) {
        int status = statusOf(e);
        return status >= 500 && status < 600;
    }

    public static RetryableException createRetry(ErrorMessage message) {
        return new RetryableException("429", message.getMessage());
    }

    /**
     * Sets the wait before the retry, in milliseconds.
     */
    public static void setRetryDelay(RetryableException e, int delay) {
        e.setDelay(delay);
    }

    public static DriverException createNotFound(ErrorMessage message) {
        return new DriverException("404", message.getMessage());
    }

    public static DriverException createForbidden(Exception cause, ErrorMessage message) {
        return new DriverException("403", message.getMessage(), cause);
    }

    private static int statusOf(Exception e) {
        if (!(e instanceof DriverException)) {
            return 0;
        }
        try {
            return Integer.parseInt(((DriverException) e).getCode());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}

package SylaLio;

/**
 * An error after which the same request may be sent again once the delay has passed.
 */
public class RetryableException extends DriverException {

    private int delay;

    public RetryableException(String code, String message) {
        super(code, message);
    }

    /**
     * The wait before retrying, in milliseconds.
     */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}

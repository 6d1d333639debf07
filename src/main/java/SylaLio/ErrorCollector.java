package SylaLio;

/**
 * Holds the error a connector met while reading a response, if any.
 */
public class ErrorCollector {

    private DriverException error;

    public DriverException getError() {
        return error;
    }

    public void setError(DriverException error) {
        this.error = error;
    }
}

package SylaLio;

/**
 * A DriverException around another error, whose message it takes.
 */
public class WrappedException extends DriverException {

    private final Object innerError;

    public WrappedException(Throwable innerError) {
        super(null, innerError.getMessage() != null ? innerError.getMessage() : innerError.toString(), innerError);
        this.innerError = innerError;
    }

    public Object getInnerError() {
        return innerError;
    }
}

package SylaLio;

/**
 * Turns the text of a value into the Java value of its column's java.sql.Types type: numbers,
 * booleans, and date and time values (ISO text, read as UTC when it has no offset). Text that does
 * not fit the type stays text.
 */
public class DateFormatter {

    /**
     * The value as the type; maxLength bounds nothing here, since text values are kept whole.
     */
    public Object format(Object value, int type, int maxLength) throws DriverException {
        return value == null ? null : QueryExecutor.toValue(value.toString(), type);
    }
}

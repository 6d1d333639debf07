package SylaLio;

/**
 * A CSV reader fed text in pieces: values are separated by commas and rows by line ends; a value
 * in double quotes may hold commas, line ends and doubled quotes. Each value and each row end is
 * told to the listener as soon as it is complete.
 */
public class DataSink {

    private final RowListener listener;
    private final StringBuilder value = new StringBuilder();
    private boolean quoted;
    private boolean quoteSeen;
    private boolean afterCarriageReturn;
    private boolean rowStarted;

    public DataSink(RowListener listener) {
        this.listener = listener;
    }

    public void write(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (afterCarriageReturn) {
                afterCarriageReturn = false;
                if (c == '\n') {
                    continue;
                }
            }
            if (quoted) {
                if (c == '"') {
                    quoted = false;
                    quoteSeen = true;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                if (quoteSeen) {
                    value.append('"');
                }
                quoted = true;
                rowStarted = true;
            } else if (c == ',') {
                endValue();
                rowStarted = true;
            } else if (c == '\n' || c == '\r') {
                afterCarriageReturn = c == '\r';
                if (rowStarted || value.length() > 0) {
                    endValue();
                    listener.onRowEnd();
                }
                rowStarted = false;
            } else {
                value.append(c);
                rowStarted = true;
            }
        }
    }

    private void endValue() {
        listener.onValue(value.toString());
        value.setLength(0);
        quoteSeen = false;
    }
}

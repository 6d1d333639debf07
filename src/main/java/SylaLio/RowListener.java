package SylaLio;

/**
 * Takes the values of a delimited text, row by row.
 */
public interface RowListener {

    void onValue(String value);

    void onRowEnd();
}

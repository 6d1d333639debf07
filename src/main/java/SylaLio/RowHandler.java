package SylaLio;

/**
 * RowListener under the name the CSV reader uses.
 */
public interface RowHandler extends RowListener {
}

package SylaLio;

/**
 * A cursor over rows the driver has in hand: next moves to the following row, and the values of
 * the current row are read by column index (from 0).
 */
public interface Statement {

    boolean isClosed() throws Exception;

    boolean next() throws Exception;

    boolean isNull(int index) throws Exception;

    void reset() throws Exception;

    ColumnDescriptor[] getColumns() throws Exception;

    Object getValue(int index) throws Exception;

    Object getValueAs(int index, int type) throws Exception;

    int getColumnCount();

    int getRowCount() throws Exception;

    void addListener(EventListener listener);

    default String getColumnName(int index) throws Exception {
        return getColumns()[index].getName();
    }

    default void close() throws Exception {
        reset();
    }
}

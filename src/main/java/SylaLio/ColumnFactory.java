/*
 * Turns an array of column descriptors into ColumnImpl wrappers of the same length and order, one
 * per descriptor.
 */
package SylaLio;

/**
 * Makes the columns of record sets.
 */
public class ColumnFactory {

    public static ColumnImpl[] wrapColumns(ColumnDescriptor[] columns) {
        ColumnImpl[] wrapped = new ColumnImpl[columns.length];
        for (int i = 0; i < columns.length; i++) {
            wrapped[i] = new ColumnImpl(columns[i]);
        }
        return wrapped;
    }
}

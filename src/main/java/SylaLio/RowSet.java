package SylaLio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A hash set of rows, so a row equal to one already held is dropped rather than stored twice.
 */
class RowSet extends HashSet<ValueList> {
    private SessionContext context; // parent context

    /**
     * Creates a new instance of the <code>RowSet</code> class.
     *
     * @param context the parent context
     */
    public RowSet(SessionContext context) {
        this.context = context;
    }

    /**
     * Extracts the columns values from the current row.
     *
     * @param statement the active statement
     * @param projection the selected column offsets
     * @return the row containing the selected column values
     */
    private MutableRow buildRow(Statement statement, int[] projection) throws Exception {
        // The row holds the value of each selected column, with its name, type and the context's
        // read-only flag.
        ColumnDescriptor[] columns = statement.getColumns();
        MutableRow row = new MutableRow(context);
        // Space is reserved only for a full row; a projected row may be shorter.
        if (projection == null) row.ensureCapacity(columns.length);

        for (int ii = 0; ii < columns.length; ii++) {
            // A projection entry of 0 drops that column, and columns past the projection's end are
            // kept. For example, {1, 0} on three columns keeps columns 0 and 2.
            if (projection == null || ii >= projection.length || projection[ii] != 0) {
                String name = statement.getColumnName(ii);
                row.addValue(new ColumnValue(name,
                        columns[ii].getType(), context.isReadOnly(), statement.getValue(ii)));
            }
        }

        return row;
    }

    private MutableRow toRow(ValueList values) {
        MutableRow row;
        // A MutableRow is used as is. Any other list is copied value by value into a MutableRow so
        // it is compared the same way as stored rows.
        if (values instanceof MutableRow) {
            row = (MutableRow) values;
        } else {
            row = new MutableRow(context);
            for (Iterator iter = values.iterator(); iter.hasNext(); ) {
                Value value = (Value) iter.next();
                row.add(value);
            }
        }
        return row;
    }

    private boolean insertRow(MutableRow row) {
        int size = this.size();
        this.add(row);
        // Returns true only when the set grew, that is, when the row was not already present.
        return size < this.size();
    }

    /**
     * Builds a row from all the columns of the current statement.
     *
     * @param statement the current statement
     * @return the row containing all the column values
     */
    ValueList fetchRow(Statement statement) throws Exception {
        return buildRow(statement, null);
    }

    /**
     * Appends the row to the working set.
     *
     * @param statement the current statement
     * @param projection the selected column offsets
     * @return the row if it was successfully buffered; otherwise, null if the
     * row is currently buffered.
     */
    ValueList fetchRowWithColumns(Statement statement, int[] projection) throws Exception {
        MutableRow row = buildRow(statement, projection);
        // Duplicates are detected on the projected columns only. A new row is returned with all
        // columns, and a duplicate returns null.
        return insertRow(row) ? ((projection == null) ? row : buildRow(statement, null)) : null;
    }

    boolean addConverted(ValueList row) {
        return insertRow(toRow(row));
    }

    /**
     * Determines whether the specified row exists in the row set.
     *
     * @param row the row containing the search values
     * @return true if the row was found; otherwise false
     */
    boolean containsRow(ValueList row) {
        return super.contains(toRow(row));
    }

    /**
     * Removes the first item from the row collection.
     *
     * @return the removed item or null
     */
    ValueList pollRow() {
        // The row returned is the first in hash iteration order, not the oldest inserted. An empty
        // set returns null.
        ValueList row = null;
        Iterator iter = this.iterator();
        if (iter.hasNext()) {
            row = (ValueList) iter.next();
        }
        if (row != null) remove(row);
        return row;
    }

    /**
     * The rows that differ from every earlier row, compared through a record set of the columns.
     */
    static List<ParameterMap> distinct(ColumnDescriptor[] columns, List<ParameterMap> rows, SessionContext context) throws Exception {
        RowSet set = new RowSet(context);
        Statement statement = new ListRecordSet(columns, rows, new DateFormatter(), false);
        List<ParameterMap> kept = new ArrayList<ParameterMap>();
        for (int i = 0; statement.next(); i++) {
            if (set.fetchRowWithColumns(statement, null) != null) {
                kept.add(rows.get(i));
            }
        }
        return kept;
    }
}

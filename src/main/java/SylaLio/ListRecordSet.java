/*
 * Read-only record cursor over a caller-supplied list of ParameterMap rows. next moves a row index
 * that starts before the first row, and getValueAs reads the current row by column name,
 * converting through the DateFormatter. reset rewinds the cursor and, by default, clears the
 * caller's list.
 */
package SylaLio;

import java.util.List;

public final class ListRecordSet implements Statement {
    
    private int rowIndex;
    
    private ParameterMap currentRow;
    
    private final DateFormatter converter;
    
    private final ColumnImpl[] columns;
    
    private final List<ParameterMap> rows;
    
    /**
     * True by default through the three-argument constructor.
     */
    private final boolean clearOnReset;
    
    public ListRecordSet(ColumnDescriptor[] columns, List<ParameterMap> rows, DateFormatter converter) {
        
        this(columns, rows, converter, true);
        
    }

    public ListRecordSet(ColumnDescriptor[] columns, List<ParameterMap> rows, DateFormatter converter, boolean autoClear) {
        
        if (columns != null && columns.length > 0) {
            
            // Only the first column's type is checked; if it is not a ColumnImpl, all columns are
            // wrapped.
            if (!(columns[0] instanceof ColumnImpl))
                this.columns = ColumnFactory.wrapColumns(columns);
            else
                this.columns = (ColumnImpl[])columns;
            
        } else
            this.columns = new ColumnImpl[0];
        
        clearOnReset = autoClear;
        this.rows = rows;
        this.converter = converter;
        
        // -1 means before the first row; getValueAs returns null until next succeeds.
        rowIndex = -1;
        currentRow = null;
        
    }
    
    @Override
    public boolean isClosed() throws Exception {
        
        return false;
        
    }

    @Override
    public boolean next() throws Exception {
        
        if (rows == null)
            return false;
        
        // Stops at the last row without moving, so repeated calls keep returning false.
        if (rowIndex + 1 >= rows.size())
            return false;

        currentRow = rows.get(++rowIndex);
        
        return true;
        
    }

    @Override
    public boolean isNull(int ndx) throws Exception {
        
        // Always false; an absent value comes back from getValueAs instead.
        return false;
        
    }
    
    @Override
    public void reset() throws Exception {
        
        currentRow = null;
        
        rowIndex = -1;
        
        // Clears the list passed in by the caller, not a copy, so the caller sees it empty too.
        if (rows != null && clearOnReset)
            rows.clear();
        
    }
    
    @Override
    public ColumnDescriptor[] getColumns() throws Exception {

        return columns;

    }

    @Override
    public Object getValue(int ndx) throws Exception {
        
        // Uses the column's own declared type.
        return getValueAs(ndx, columns[ndx].getType());
        
    }

    @Override
    public Object getValueAs(int index, int type) throws Exception {
        
        if (currentRow == null)
            return null;
        
        ColumnDescriptor column = columns[index];
        
        // Columns that share a name hold one value each under it, in column order.
        int occurrence = 0;
        // Example: with columns id, Name, name, index 2 gives occurrence 1, the second value
        // stored under name.
        for (int i = 0; i < index; i++)
            if (columns[i].getName().equalsIgnoreCase(column.getName()))
                occurrence++;
        String value = currentRow.get(column.getName(), occurrence);
        
        // The last argument is 127 * 2 + 1 = 255.
        return converter.format(value, type, Byte.MAX_VALUE * 2 + 1);
        
    }
    
    @Override
    public int getColumnCount() {
        
        return columns.length;
        
    }

    @Override
    public int getRowCount() throws Exception {
        
        if (rows == null)
            return 0;
        
        return rows.size();
        
    }
    
    @Override
    public void addListener(EventListener listener) {
        
    }
    
}

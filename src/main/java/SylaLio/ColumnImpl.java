package SylaLio;

/**
 * A column of a record set, with its java.sql.Types type.
 */
public class ColumnImpl extends ColumnDescriptor {

    public ColumnImpl(ColumnDescriptor column) {
        super(column.getName(), null);
        getAttributes().putAll(column.getAttributes());
    }

    public int getType() {
        return getDataType();
    }
}

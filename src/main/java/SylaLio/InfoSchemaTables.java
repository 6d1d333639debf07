package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the tables and views of every schema in the connection context as rows of an
 * information-schema TABLES result.
 */
final class InfoSchemaTables extends AbstractInfoSchema {
    public InfoSchemaTables(ConnectionContext context, ColumnDescriptor[] columns) throws Exception {
        super(context, columns);
    }

    /**
     * Returns a list of all the tables currently accessible to the current
     * session.
     *
     * @return a statement containing the result of the list tables command
     */
    @Override
    public Statement listTables() throws Exception {
        // Rows are added schema by schema, tables before views, and the result keeps that order.
        List items = new ArrayList();
        for (SchemaEntry schema : this.getContext().schemas) {
            TableMeta[] tables = new TableMeta[0];
            // If listing tables fails, the error goes to the listener and the empty array is kept.
            // This schema's views are still listed.
            try {
                tables = schema.metadata.getTables(null, null, null);
            } catch (Exception ex) {
                if (listener != null) listener.onError(0, index, StringUtils.stackTrace(ex));
            }

            for (TableMeta table : tables) {
                items.add(this.tableRow(schema, "BASE TABLE", table));
            }

            // Views get their own rows with TABLE_TYPE "VIEW", so one name can appear once per
            // type.
            tables = schema.metadata.getViews(null, null, null);
            for (TableMeta table : tables) {
                items.add(this.tableRow(schema, "VIEW", table));
            }
        }
        return new ListRecordSet(columns, items, formatter);
    }

    /**
     * Builds a tuple representing the specified table metadata.
     *
     * @param schema the schema containing the table
     * @param type   the table type
     * @param table  the table metadata
     * @return a map of metadata values
     */
    private ParameterMap tableRow(SchemaEntry schema, String type, TableMeta table) throws DriverException {
        // Every row carries the same fixed engine, size and collation values. Only the schema,
        // name and type come from the metadata.
        ParameterMap row = RowFactory.create();
        row.put("TABLE_CATALOG", "def");
        row.put("TABLE_SCHEMA", schema.name);
        row.put("TABLE_NAME", table.getName());
        row.put("TABLE_TYPE", type);
        row.put("ENGINE", "InnoDB");
        row.put("VERSION", "10");
        row.put("ROW_FORMAT", "Fixed");
        row.put("TABLE_ROWS", "0");
        row.put("AVG_ROW_LENGTH", "4096");
        row.put("DATA_LENGTH", "0");
        row.put("MAX_DATA_LENGTH", "16384");
        row.put("INDEX_LENGTH", "0");
        row.put("DATA_FREE", "0");
        // AUTO_INCREMENT, the timestamps and CHECKSUM are always null here.
        row.put("AUTO_INCREMENT", null);
        row.put("CREATE_TIME", null);
        row.put("UPDATE_TIME", null);
        row.put("CHECK_TIME", null);
        row.put("TABLE_COLLATION", "utf8_general_ci");
        row.put("CHECKSUM", null);
        row.put("CREATE_OPTIONS", "");
        row.put("TABLE_COMMENT", "");
        return row;
    }
}

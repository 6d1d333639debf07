/*
 * Static helpers for table maintenance over a DataConnection: an existence check by column lookup,
 * DROP and RENAME statements sent as native queries, and conversion of a column descriptor into a
 * ColumnInfo. dropTable quotes the name with a dialect created lazily and cached in the static
 * field, while renameTable builds its own dialect on each call.
 */
package SylaLio;

import java.sql.Types;

public class TableSchemaUtils {

	/**
	 * Created on first use by getDialect and reused after; a value set here beforehand is used as
	 * is.
	 */
	public static SqlDialect dialect = null;

	public static boolean tableExists(DataConnection conn, TableName tableName) {

		try {
			// A table counts as existing only if this lookup returns at least one column; a null
			// result, an empty array or any exception all give false.
			ColumnDescriptor[] tableDesc = conn.getColumns(tableName.getCatalog(),tableName.getSchema(), tableName.getName(), null); 
			if (tableDesc == null || tableDesc.length <= 0) {
				return false;			
			} 
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}

	public static void dropTable(DataConnection conn, TableName tableName, boolean checkIfExistsFlag) throws Exception {
		
		// With the flag set, a missing table makes the drop a no-op instead of an error.
		if (checkIfExistsFlag && !tableExists(conn, tableName)) {
			return;
		}
		
		QuerySession session = null;
		Statement statement = null;		
		try {			
			String dropTableStmt = "DROP TABLE " + getDialect().quoteTableName(tableName);						
			NativeQuery stmt = new NativeQuery(QueryText.of(dropTableStmt),1);         
			session =  conn.openSession(stmt);
			statement = conn.execute(session, null, 2);
		} finally {
			// Cleanup closes the statement before the session and swallows close errors, so an
			// exception from openSession or execute is the one that propagates.
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					//ignore
				}
			}
			if (session != null) {
				try {
					session.close();
				} catch (Exception e) {
					//ignore
				}
			}
		}
		
	}
	
	public static void renameTable(DataConnection conn, TableName oldTableName, TableName newTableName) throws Exception {	
		
		// build the native RENAME statement
		SqlDialect sqlDialect = SqlDialect.create();		
		
		RenameTableStatement renameStmt = new RenameTableStatement(null);
		renameStmt.setTable(oldTableName);
		// Only the plain name of newTableName is used; its catalog and schema are not part of the
		// rename.
		renameStmt.setNewName(new Identifier(newTableName.getName()));
		
		QuerySession session = null;
		Statement statement = null;
        try {           
            NativeQuery stmt = new NativeQuery(QueryText.of(sqlDialect.toSql(renameStmt)),1);
            session = conn.openSession(stmt);
            statement = conn.execute(session, null, 0);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (session != null) {
                try {
                    session.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
	}
	
	public static ColumnInfo toColumnInfo(ColumnDescriptor column) throws DriverException {
        ColumnInfo columnInfo = new ColumnInfo();
        
        // The IsUnsigned attribute, defaulting to false, is passed to normalize along with the
        // type.
        int datatype = DataTypes.normalize(column.getDataType(), StringUtils.toBoolean(column.getAttribute("IsUnsigned"), false));        
        // The label, when present, wins over the name.
        columnInfo.name = column.getLabel() == null ? column.getName() : column.getLabel();
        columnInfo.typeName = DataTypes.getTypeName(datatype);
        columnInfo.isKey = column.isKey();
        columnInfo.isReadOnly = column.isReadOnly();
        // Always false; nothing in the descriptor is consulted.
        columnInfo.isAutoIncrement = false;
        
        // Size comes from precision for numeric types, from length for date and time types and
        // 132183, and from column size otherwise; a DECIMAL with precision 10 and length 12 gets
        // size 10 and length 12.
        switch (datatype) {
            
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                columnInfo.size = column.getPrecision() + "";
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case 132183:
                columnInfo.size = column.getLength() + "";
                break;                
            default:
                columnInfo.size = column.getColumnSize() + "";
                break;
        }
        
        int length = column.getLength();
        columnInfo.length = length + "";
        
        return columnInfo;
    }
	
	private static SqlDialect getDialect() throws Exception {
		// Not set yet, so a dialect is created and kept for later calls.
		if (dialect == null) {
			dialect = SqlDialect.create();
		}
		
		return dialect;
	}
	
	
}

/*
 * Adapts the generic Dialect to embedded Derby. Booleans become integers, both in values and in
 * reported SQL types. getCreateTableSql rewrites column definitions in place, turning one
 * auto-increment primary key into an identity column, before SqlBuilder renders the table.
 * getMergeSql assembles a MERGE statement from column positions, and connect registers a shared
 * shutdown hook before delegating to the base connection logic.
 */
package SylaLio;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

public class DerbyDialect extends Dialect
{
    
    /**
     * One static mapping shared by every instance, including those made by newInstance.
     */
    private static final TypeMapping typeMapping = new SqlColumnBuilder();
    
    /**
     * Set by the constructor; connect tries to register the shutdown hook whenever it is true.
     */
    private boolean shutdownHookPending;
    
    public DerbyDialect()
    {
        this.shutdownHookPending = true;
    }

    @Override
    public TypeMapping getTypeMapping()
    {
        return typeMapping;
    }
    
    @Override
    public Object toDatabaseValue(Object value, int sourceType) throws SQLException
    {        
        //booleans are stored as integers
        if (sourceType == Types.BOOLEAN && value instanceof Boolean)
        {
            // true becomes 1 and false becomes 0, autoboxed to Integer; any other type or value
            // passes through unchanged.
            value = (((Boolean) value).booleanValue() ? 1 : 0);
        }
        
        return value;
    }
    
    @Override
    public int mapSqlType(int metaType)
    {
        switch (metaType)
        {                 
            // Matches toDatabaseValue: a BOOLEAN column is reported as INTEGER, and every other
            // type as given.
            case Types.BOOLEAN:
                return Types.INTEGER;
            default:
                return metaType;
        }
    }
    
    public String getTimestampType()
    {
        return "timestamp";
    }

    @Override
    public String getDriverClassName()
    {
        return "org.apache.derby.jdbc.EmbeddedDriver";
    }

    @Override
    public boolean supportsBooleanType()
    {
        return false;
    }

    @Override
    public boolean supportsTextType()
    {
        return false;
    }

    @Override
    public boolean supportsDatetimeType()
    {
        return false;
    }

    @Override
    public boolean isEmbedded()
    {
        return true;
    }
    
    @Override
    public Dialect newInstance()
    {
        return new DerbyDialect();
    }

    @Override
    public String getCreateTableSql(TableDefinition tableDef) throws Exception
    {
        Column pkey = null;        
        
        if (tableDef.getColumnSet() != null)
        {            
            int pkeyCount = 0;
            for (Column c : tableDef.getColumnSet().getColumns())
            {
                // A non-empty autoIncrement must be on a primary key column, only one column may
                // have it, and its type must be SMALLINT, INTEGER or BIGINT. Each violation throws
                // Errors.create with 406, 407 or 408, in that order.
                if (c.autoIncrement != null && c.autoIncrement.length() > 0)
                {
                    if (!c.primaryKey)
                    {
                        throw Errors.create(406);
                    }

                    if (null != pkey)
                    {
                        throw Errors.create(407);
                    }

                    String type = c.type;
                    if (!type.equalsIgnoreCase("SMALLINT") && !type.equalsIgnoreCase("INTEGER") && !type.equalsIgnoreCase("BIGINT"))
                    {
                        throw Errors.create(408);
                    }

                    pkey = c;
                }
                else
                {
                    // Type rewrites apply only to non-auto-increment columns and change the Column
                    // objects of tableDef itself, so afterwards the caller sees DATETIME replaced
                    // by timestamp and TEXT replaced by CLOB.
                    if (c.type.equalsIgnoreCase("DATETIME"))
                    {
                        c.type = getTimestampType();
                    }
                    else if (c.type.equalsIgnoreCase("TEXT"))
                    {
                        c.type = "CLOB";
                    }
                }

                // Counts every primary key column, the auto-increment one included.
                if (c.primaryKey)
                {
                    pkeyCount++;
                }
            }

            if (null != pkey)
            {
                //we have a single identity column as primary key
                if (pkeyCount > 1)
                {
                    // For example, an auto-increment id plus a second primary key column gives
                    // pkeyCount 2 and throws 409.
                    throw Errors.create(409);
                }
                // The primary key flag is cleared and autoIncrement is replaced by Derby's
                // identity clause; both edits remain on the caller's column.
                pkey.primaryKey = false;
                pkey.autoIncrement = "GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)";
            }
        }

        // Rendering happens after the edits above, using this dialect's type mapping and
        // identifier quoting.
        SqlBuilder tableBuilder = SqlBuilder.create(getTypeMapping());
        tableBuilder.setQuoting(getIdentifierQuoting());
        return tableBuilder.build(tableDef.getTable());
    }
    
    @Override
    public Connection connect(String url, ClassLoader classLoader, Properties properties) throws SQLException
    {
        if(this.shutdownHookPending)
        {
            this.registerShutdownHook();
        }
        
        return super.connect(url, classLoader, properties);
    }
    
    private void registerShutdownHook()
    {
        try
        {
            // Runtime rejects a hook that is already registered with IllegalArgumentException,
            // which is ignored here, so repeated connects keep a single registration.
            Runtime.getRuntime().addShutdownHook(DerbyShutdownHook.INSTANCE);
        }
        catch (IllegalArgumentException ex)
        {        
        }
    }
    
    @Override
    public String formatName(String s)
    {
        // Normalizes only when needed, then substitutes the name into the getNameFormat pattern.
        if (!StringUtils.isNormalized(s))
        {
            s = StringUtils.normalize(s);
        }
        return String.format(getNameFormat(), s);
    }

    @Override
    public String getMergeSql(String targetTable, String sourceTable, List<String> columns, int[] keyColumns) throws Exception
    {        
        StringBuilder keyCnd = new StringBuilder();
        StringBuilder insert = new StringBuilder();
        StringBuilder update = new StringBuilder();
        StringBuilder values = new StringBuilder();        
        
        String column = null;
                
        for (int i = 0; i < columns.size(); i++)
        {
            column = columns.get(i);            
            
            if (insert.length() > 0)
            {
                insert.append(",");
            }
            insert.append(quoteIdentifier(column));
            
            //scan the key columns
            boolean isKey = false;
            // Each keyColumns entry equal to the column position i adds one A.col=B.col term to
            // the ON condition.
            for (int j = 0; j < keyColumns.length; j++)
            {
                if (keyColumns[j] == i)
                {
                    isKey = true;
                    if (keyCnd.length() > 0)
                    {
                        keyCnd.append(" AND ");
                    }
                    
                    keyCnd.append("A.").append(quoteIdentifier(column)).append("=B.").append(quoteIdentifier(column));
                }
            }
            
            //not a key column should be updated
            if (!isKey)
            {
                if (update.length() > 0)
                {
                    update.append(",");
                }
                
                update.append("A.").append(quoteIdentifier(column)).append("=B.").append(quoteIdentifier(column));                
            }            
            
            // Every column, key or not, is listed in both the INSERT column list and its VALUES
            // list, in the order of columns.
            if (values.length() > 0)
            {
                values.append(",");
            }
            
            values.append("B.").append(quoteIdentifier(column));            
        }
        
        StringBuilder merge = new StringBuilder();
        // Table names are inserted as given, without quoteIdentifier.
        merge.append("MERGE INTO ").append(targetTable).append(" AS A ");
        merge.append("USING ").append(sourceTable).append(" AS B ");
        // Example, with quoting omitted: columns [id, name] with keyColumns {0} give ON
        // (A.id=B.id) WHEN MATCHED THEN UPDATE SET A.name=B.name WHEN NOT MATCHED THEN INSERT
        // (id,name) VALUES (B.id,B.name).
        merge.append("ON (").append(keyCnd.toString()).append(")");
        // When every column is a key there is nothing to update, so the WHEN MATCHED clause is
        // left out.
        if (update.length() > 0)
        {
            merge.append(" WHEN MATCHED THEN UPDATE SET ").append(update.toString());            
        }
        merge.append(" WHEN NOT MATCHED THEN INSERT (").append(insert.toString()).append(") ");
        merge.append("VALUES (").append(values.toString()).append(")");
        
        return merge.toString();
    }

    @Override
    public String getVersion() throws Exception
    {
        // Concatenation yields the string "10.11".
        return "10." + 11;
    }
}

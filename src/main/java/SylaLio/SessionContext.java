package SylaLio;

import java.util.Hashtable;

/**
 * Responsible for managing the internal structures for a user-oriented session.
 */
public interface SessionContext {
    /**
     * Returns the active result-set.
     *
     * @return the result-set handle
     */
    ResultSetHolder getResultSet();

    /**
     * Returns the session meta data.
     *
     * @return the meta data instance
     */
    ConnectionProperties getMetaData();

    /**
     * Returns the active schema for the session.
     *
     * @return the schema metadata
     */
    SchemaInfo getSchema();

    /**
     * Returns the fetch size parameter for the session.
     *
     * @return the number of rows for each fetch operation
     */
    int getFetchSize();

    /**
     * Returns the interface used for catalog management.
     *
     * @return the <code>CatalogInfo</code> object
     */
    CatalogInfo getCatalog();

    /**
     * Returns the interface used for transaction management.
     *
     * @return the <code>TransactionState</code>
     */
    TransactionState getTransaction();

    /**
     * Returns the structure containing the table metadata.
     *
     * @param name the table name
     * @return the current identity
     * @throws Exception if the table cannot be found
     */
    TableIdentity getTableIdentity(String name) throws Exception;

    /**
     * Returns the index list of the current session.
     *
     * @return the <code>IndexList</code> object
     */
    IndexList getIndexes();

    /**
     * Returns the options used to override the session defaults.
     *
     * @return the option set
     */
    OptionSet getOptions();

    /**
     * Returns the processor's logging interface.
     *
     * @return the <code>LogSink</code> object.
     */
    LogSink getLogger();

    /**
     * Returns the active cache engine.
     *
     * @param validate a flag to validate the cache
     * @return the cache entries; otherwise, null
     */
    DateFormatter getCache(boolean validate);

    /**
     * Returns a read or write lock for the accessible tables.
     *
     * @param writeLock a flag used to request an exclusive lock
     * @return the <code>LockHandle</code> instance.
     */
    LockHandle getLock(boolean writeLock);

    /**
     * Indicates whether the current data source is readonly.
     *
     * @return true if the current source is read-only; otherwise, false
     */
    boolean isReadOnly();

    /**
     * Returns the current column list.
     *
     * @return the table columns
     */
    ColumnList getColumns();

    /**
     * Indicates whether the connection has been explicitly or
     * implicitly closed.
     *
     * @return true if the connection is closed; otherwise, false
     */
    boolean isClosed();

    /**
     * Indicates whether auto-commit mode is enabled.
     *
     * @return true if auto-commit is enabled; otherwise, false
     */
    boolean isAutoCommit();

    /**
     * Enables or disables the use of the query cache.
     *
     * @param enable set to true to enable the query cache; otherwise, false
     */
    void setCacheEnabled(boolean enable);

    /**
     * Returns the properties associated with the current connection.
     *
     * @return the properties used by the internal context
     */
    Hashtable<String, Object> getProperties();

    /**
     * Registers the specified listener and options by identity.
     *
     * @param identity the unique identifier of the listener
     * @param listener the listener to update
     * @param options  the update options to propagate
     */
    void registerListener(String identity, RowListener listener, ListenerOptions options);

    /**
     * Validates whether the specified table exists in the current schema.
     *
     * @param name the name of the table to find
     * @return true if the table has been defined; otherwise, false
     */
    boolean hasTable(String name) throws Exception;

    /**
     * Drops the specified temporary table from the current session.
     *
     * @param name the name of the table to drop
     * @throws Exception if the table cannot be found
     */
    void dropTable(String name) throws Exception;

    /**
     * Determines whether the specified string is a valid table identifier.
     *
     * @param name the string containing the table name
     * @return true if the name is valid; otherwise, false
     */
    boolean isValidName(String name);

    /**
     * Returns the data type of the specified column.
     *
     * @param index the column offset in the current set
     * @return the column type
     * @throws Exception if the column index is invalid
     */
    int getColumnType(int index) throws Exception;

    /**
     * Removed all the column listeners from the result set metadata.
     */
    void flush();

    /**
     * Sets the fetch size for the current session.
     *
     * @param size the row count to use
     */
    void setFetchSize(int size);

    /**
     * Makes an inexpensive comparison of activation key between the
     * specified statement context.
     * <p/>
     * The default method returns true when the key checksums are equal.
     * Each internal context defines whether state change affects the key.
     *
     * @param left  the origin execution context
     * @param right the target execution context
     * @return true if the session state is the same; otherwise, false
     */
    boolean isSameKey(SqlExecutionContext left, SqlExecutionContext right);
}

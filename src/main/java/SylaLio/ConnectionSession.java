/*
 * Adapts one ProviderConnection to the SessionContext interface. The fetch size is the only value
 * it stores and changes. The cache, listener and flush hooks do nothing.
 */
package SylaLio;

import java.util.Hashtable;
import java.util.Map;

/**
 * The session of a connection's statements. It reads the connection's properties and catalog; the
 * driver keeps no result holder, schema, transaction, index, option, lock or cache per session, so
 * those are null.
 */
class ConnectionSession implements SessionContext {

  private final ProviderConnection connection;
  /**
   * Starts at 0 and is only stored and handed back here.
   */
  private int fetchSize;

  ConnectionSession(ProviderConnection connection) {
    this.connection = connection;
  }

  @Override
  public ResultSetHolder getResultSet() {
    return null;
  }

  @Override
  public ConnectionProperties getMetaData() {
    // The connection itself is the property source, so lookups go straight to it.
    return connection;
  }

  @Override
  public SchemaInfo getSchema() {
    return null;
  }

  @Override
  public int getFetchSize() {
    return fetchSize;
  }

  @Override
  public void setFetchSize(int size) {
    fetchSize = size;
  }

  @Override
  public CatalogInfo getCatalog() {
    return null;
  }

  @Override
  public TransactionState getTransaction() {
    return null;
  }

  @Override
  public TableIdentity getTableIdentity(String name) {
    return null;
  }

  @Override
  public IndexList getIndexes() {
    return null;
  }

  @Override
  public OptionSet getOptions() {
    return null;
  }

  @Override
  public LogSink getLogger() {
    return null;
  }

  @Override
  public DateFormatter getCache(boolean validate) {
    return null;
  }

  @Override
  public LockHandle getLock(boolean writeLock) {
    return null;
  }

  /**
   * False: the service's tables take INSERT, UPDATE and DELETE.
   */
  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public ColumnList getColumns() {
    return null;
  }

  @Override
  public boolean isClosed() {
    return false;
  }

  @Override
  public boolean isAutoCommit() {
    return true;
  }

  @Override
  public void setCacheEnabled(boolean enable) {
  }

  @Override
  public Hashtable<String, Object> getProperties() {
    // Copies into a new table with each key turned to text, so changing the result leaves the
    // connection's own properties as they were; the values are shared, not copied.
    Hashtable<String, Object> properties = new Hashtable<String, Object>();
    for (Map.Entry<Object, Object> e : connection.getProperties().entrySet()) {
      properties.put(e.getKey().toString(), e.getValue());
    }
    return properties;
  }

  @Override
  public void registerListener(String identity, RowListener listener, ListenerOptions options) {
  }

  @Override
  public boolean hasTable(String name) throws Exception {
    // True when the connection's catalog finds a table by that name; errors from the catalog
    // lookup propagate to the caller.
    return connection.getCatalog().getTable(name) != null;
  }

  @Override
  public void dropTable(String name) throws Exception {
    // Every drop is refused with an error that names the table.
    throw new DriverException("The table '" + name + "' cannot be dropped.");
  }

  @Override
  public boolean isValidName(String name) {
    // Only null and empty names are rejected; any other text passes.
    return !StringUtils.isNullOrEmpty(name);
  }

  @Override
  public int getColumnType(int index) throws Exception {
    // No columns are ever current in this session, so every index fails.
    throw new DriverException("The session has no current columns.");
  }

  @Override
  public void flush() {
  }

  @Override
  public boolean isSameKey(SqlExecutionContext left, SqlExecutionContext right) {
    // Two contexts count as the same key only when they are the same object.
    return left == right;
  }
}

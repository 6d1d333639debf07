package SylaLio;

/**
 * Storage engine base whose setters look up a table or entry and update it as one locked step.
 */
public abstract class KeyValueStore {
    /**
     * Private, so it serializes only the four setters below; the abstract add and get methods are
     * not covered by it.
     */
    private final Object lock = new Object();

    /**
     * Adds a persistent table to the storage engine.
     *
     * @param table the table to add
     */
    public abstract void addTable(Table table);

    /**
     * Returns the persistent tables currently set in the storage engine.
     *
     * @return the table names
     */
    public abstract String[] getTableNames();

    /**
     * Returns the specified table from the storage engine.
     *
     * @param key the table identifier
     * @return the <code>Table</code> object
     */
    public abstract Table getTable(String key);

    /**
     * Returns the persistent variables currently set in the storage engine.
     *
     * @return the entry names
     */
    public abstract String[] listNames() throws Exception;

    /**
     * Adds an entry to the storage engine.
     *
     * @param entry the entry to add
     */
    public abstract void addEntry(Entry entry);

    /**
     * Returns the specified entry from the storage engine.
     *
     * @param key the entry identifier
     * @return the <code>Entry</code> object
     */
    public abstract Entry getEntry(String key);

    /**
     * Updates a table entry in the current storage engine.
     * <p/>
     * Nothing is done if the table cannot be found.
     *
     * @param name     the table name
     * @param variable the table entry key
     * @param value    the table entry value
     */
    public void setIntValue(String name, String variable, int value) throws Exception {
        // Lookup and write happen under one lock, so no other setter can interleave between them.
        synchronized (lock) {
            Table table = getTable(name);
            // A missing table is ignored silently, with no exception.
            if (null == table) {
                return;
            }
            table.setIntValue(variable, value);
        }
    }

    /**
     * Updates a table entry in the current storage engine.
     * <p/>
     * Nothing is done if the table cannot be found.
     *
     * @param name     the table name
     * @param variable the table entry key
     * @param value    the table entry value
     */
    public void setValue(String name, String variable, Payload value) throws Exception {
        synchronized (lock) {
            Table table = getTable(name);
            if (null == table) {
                return;
            }
            table.setValue(variable, value);
        }
    }

    /**
     * Updates the persistent store variable to match the query value.
     *
     * @param variable the variable name
     * @param value    the variable value
     */
    public void setIntEntry(String variable, int value) throws Exception {
        synchronized (lock) {
            Entry entry = getEntry(variable);
            // A missing entry is ignored silently, with no exception.
            if (null == entry) {
                return;
            }
            entry.setIntValue(value);
        }
    }

    /**
     * Updates the persistent store variable to match the query value.
     *
     * @param variable the variable name
     * @param value    the variable value
     */
    public void setEntry(String variable, Payload value) {
        // Same locking as setIntEntry, but this method declares no checked exception.
        synchronized (lock) {
            Entry entry = getEntry(variable);
            if (null == entry) {
                return;
            }
            entry.setValue(value);
        }
    }
}

package SylaLio;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates an underlying source based on only some of the keys.
 */
public class KeyedDelegatingSource implements PropertySource
{
    // Private Properties
    private static final Object lock = new Object();
    /**
     * Because lock is static, creation of new sources is serialised across all instances, not just
     * within this one.
     */
    private ConnectionHandle connection;
    private PropertySourceFactory factory = new PropertySourceFactory();
    private HashMap<String, String> config;
    private ConcurrentHashMap<String, PropertySource> cache = new ConcurrentHashMap<>();

    public KeyedDelegatingSource(ConnectionHandle connection, HashMap<String, String> config)
    {
        this.connection = connection;
        this.config = config;
    }

    private PropertySource getOrCreateDelegate(String key) throws Exception
    {
        // Lookups of keys that are already cached skip the lock.
        if (cache.containsKey(key))
        {
            return cache.get(key);
        }

        // Creating new sources in the cache is thread safe.
        synchronized (lock)
        {
            // Checked again under the lock, so two callers racing for the same key create only one
            // source.
            if (cache.containsKey(key))
            {
                return cache.get(key);
            }
            else if (config.containsKey(key) == false)
            {
                return null;
            }

            // Create the underlying source; the key is its ID.
            PropertySource source = factory.create(connection, key, config.get(key));

            // Go ahead and cache the source instance for later use.
            cache.put(key, source);
            return source;
        }
    }

    /**
     * Gets a value that indicates whether the property collection has the specified property.
     */
    @Override
    public boolean hasProperty(String key) throws Exception
    {
        // Reads config only and never creates a source.
        return config.containsKey(key);
    }

    /**
     * Obtains a property value from the property collection, if such a property is stored in the collection.
     */
    @Override
    public String getProperty(String key) throws Exception
    {
        PropertySource delegate = getOrCreateDelegate(key);
        if (delegate != null)
        {
            // Each key gets its own source, which is queried with that same key.
            return delegate.getProperty(key);
        }

        // Return null value.
        return null;
    }

    /**
     * Adds or modifies a property value in the property collection.
     */
    @Override
    public void setProperty(String key, String value) throws Exception
    {
        PropertySource delegate = getOrCreateDelegate(key);
        if (delegate != null)
        {
            delegate.setProperty(key, value);
        }
    }

    /**
     * Adds or modifies an integer property value in the property collection.
     */
    @Override
    public void setIntProperty(String key, int value) throws Exception
    {
        PropertySource delegate = getOrCreateDelegate(key);
        if (delegate != null)
        {
            delegate.setIntProperty(key, value);
        }
    }

    /**
     * Removes a property value from the property collection.
     */
    @Override
    public void removeProperty(String key) throws Exception
    {
        PropertySource delegate = getOrCreateDelegate(key);
        if (delegate != null)
        {
            delegate.removeProperty(key);
        }
    }
}

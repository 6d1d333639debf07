package SylaLio;

import java.util.ArrayList;

/**
 * Holds MemoryTable instances in its own list. Every other table, and every Entry, goes to an
 * inner InMemoryDirectory.
 */
final class CompositeDirectory extends KeyValueStore
{
    private final ArrayList<Table> entries;
    private final KeyValueStore memory;   

    public CompositeDirectory()
    {
        entries = new ArrayList<Table>();        
        memory = new InMemoryDirectory();
    }
    
    @Override
    public void addTable(Table table)
    {
        // A non-MemoryTable goes to the inner store. Before that, its name and source are
        // registered with the first MemoryTable's source, but only if that source is a
        // NameRegistry. If no MemoryTable has been added yet, nothing is registered.
        if (!(table instanceof MemoryTable))
        {
            if (entries.size() > 0)
            {
                Table t0 = entries.get(0);
                if (t0.getSource() instanceof NameRegistry)
                {
                    ((NameRegistry)t0.getSource()).register(table.getName(), table.getSource());
                }
            }
            
            memory.addTable(table);
            return;
        }
        
        entries.add(table);
    }    

    @Override
    public String[] getTableNames()
    {
        String[] s2 = memory.getTableNames();        
        // MemoryTable names come first in insertion order, then the inner store's names. With 2
        // entries and 3 inner names the result has 5 slots: 0-1 from entries, 2-4 from memory.
        String[] s3 = new String[s2.length + entries.size()];
        
        for (int i = 0; i < entries.size(); i++)
        {
            s3[i] = entries.get(i).getName();
        }
        
        for (int i = entries.size(); i < s3.length; i++)
        {
            // Subtracting entries.size() maps the slot back to an index into s2. For example, slot
            // 2 reads s2[0].
            s3[i] = s2[i - entries.size()];
        }
        
        return s3;
    }        

    @Override
    public Table getTable(String name)
    {
        //tables registered in memory take precedence
        Table table = memory.getTable(name);
        
        if (null != table)
        {
            return table;
        }
        
        // The first MemoryTable with a matching name wins. Returns null when neither list has the
        // name.
        for (Table t1 : entries)
        {
            if (StringUtils.isEqual(t1.getName(), name))
            {
                return t1;
            }
        }
        
        return null;
    }
    
    @Override
    public String[] listNames() throws Exception
    {
        // Entry lookups use only the inner store, because the entries list never holds Entry
        // objects.
        return memory.listNames();
    }
    
    @Override
    public void addEntry(Entry namespace)
    {
        memory.addEntry(namespace);
    }
    
    @Override
    public Entry getEntry(String name)
    {
        return memory.getEntry(name);
    }
    
    /**
     * Every list access happens under lock2. Neither list checks for duplicate names, so a lookup
     * returns the earliest match.
     */
    class InMemoryDirectory extends KeyValueStore
    {
        private final Object lock2;
        private final ArrayList<Table> entries;
        private final ArrayList<Entry> resources;
        
        public InMemoryDirectory()
        {
            lock2 = new Object();
            entries = new ArrayList<Table>();
            resources = new ArrayList<Entry>();
        }           

        @Override
        public void addTable(Table table)
        {
            synchronized (lock2)
            {
                entries.add(table);
            }    
        }

        @Override
        public String[] getTableNames()
        {
            synchronized (lock2)
            {
                // Returns a fresh array, so tables added later do not appear in it.
                String[] s2 = new String[this.entries.size()];
                for (int i = 0; i < s2.length; i++)
                {
                    s2[i] = this.entries.get(i).getName();
                }
                
                return s2;
            }
        }

        @Override
        public Table getTable(String name)
        {
            synchronized (lock2)
            {
                for (int i = 0; i < entries.size(); i++)
                {
                    Table t1 = entries.get(i);
                    if (StringUtils.isEqual(name, t1.getName()))
                    {
                        return t1;
                    }
                }
                
                return null;                
            }
        }    
        
        @Override
        public String[] listNames() throws Exception
        {
            synchronized (lock2)
            {
                String[] names = new String[resources.size()];
                for (int i = 0; i < names.length; i++)
                {
                    names[i] = resources.get(i).getName();
                }

                return names;
            }
        }
        
        @Override
        public void addEntry(Entry namespace)
        {
            synchronized (lock2)
            {
                resources.add(namespace);
            }            
        }
        
        @Override
        public Entry getEntry(String name)
        {
            synchronized (lock2)
            {
                for (Entry entry : resources)
                {
                    if (StringUtils.isEqual(entry.getName(), name))
                    {
                        return entry;
                    }
                }
            }
            
            // Reached only when no entry matched.
            return null;            
        }
    }
}

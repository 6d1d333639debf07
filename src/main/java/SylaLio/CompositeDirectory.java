/*
 * Keeps MemoryTable instances in its own list and hands every other table, and every entry, to an
 * inner InMemoryDirectory. Adding a non-MemoryTable also registers its name and source with the
 * first MemoryTable's source when that source is a NameRegistry. Table lookups ask the inner store
 * first and then scan the MemoryTable list, while name listings put MemoryTable names first. Entry
 * calls go straight to the inner store.
 */
package SylaLio;

import java.util.ArrayList;

final class CompositeDirectory extends KeyValueStore
{
    /**
     * Holds only MemoryTable instances, in the order addTable received them.
     */
    private final ArrayList<Table> memoryTables;
    /**
     * Receives every table that is not a MemoryTable, and every Entry.
     */
    private final KeyValueStore memory;   

    public CompositeDirectory()
    {
        memoryTables = new ArrayList<Table>();        
        memory = new InMemoryDirectory();
    }
    
    @Override
    public void addTable(Table table)
    {
        if (!(table instanceof MemoryTable))
        {
            // Registration needs at least one MemoryTable and uses only the earliest one's source.
            // A table added while the list is empty is not registered later, when a MemoryTable
            // arrives.
            if (memoryTables.size() > 0)
            {
                Table first = memoryTables.get(0);
                if (first.getSource() instanceof NameRegistry)
                {
                    ((NameRegistry)first.getSource()).register(table.getName(), table.getSource());
                }
            }
            
            // The table is stored in the inner store whether or not it was registered above.
            memory.addTable(table);
            return;
        }
        
        // MemoryTable instances are kept here only and never reach the inner store.
        memoryTables.add(table);
    }    

    @Override
    public String[] getTableNames()
    {
        String[] innerNames = memory.getTableNames();        
        // MemoryTable names come first in insertion order, then the inner store's names. With 2
        // memory tables and 3 inner names the result has 5 slots: 0-1 from memoryTables, 2-4 from memory.
        String[] names = new String[innerNames.length + memoryTables.size()];
        
        for (int i = 0; i < memoryTables.size(); i++)
        {
            names[i] = memoryTables.get(i).getName();
        }
        
        for (int i = memoryTables.size(); i < names.length; i++)
        {
            // Subtracting memoryTables.size() maps the slot back to an index into innerNames. For
            // example, slot 2 reads innerNames[0].
            names[i] = innerNames[i - memoryTables.size()];
        }
        
        return names;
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
        
        // Linear scan in insertion order, so the first MemoryTable with a matching name wins. A
        // name held by both stores resolves to the inner store's table.
        for (Table memoryTable : memoryTables)
        {
            if (StringUtils.isEqual(memoryTable.getName(), name))
            {
                return memoryTable;
            }
        }
        
        // Null when neither store has a table of that name.
        return null;
    }
    
    @Override
    public String[] listNames() throws Exception
    {
        // Entry lookups use only the inner store, because the memoryTables list never holds Entry
        // objects.
        return memory.listNames();
    }
    
    @Override
    public void addEntry(Entry entry)
    {
        // Entries always land in the inner store, which is where getEntry and listNames read them.
        memory.addEntry(entry);
    }
    
    @Override
    public Entry getEntry(String name)
    {
        return memory.getEntry(name);
    }
    
    /**
     * Every list access happens under listLock. Neither list checks for duplicate names, so a lookup
     * returns the earliest match.
     */
    class InMemoryDirectory extends KeyValueStore
    {
        /**
         * One monitor guards both lists, so a table write and an entry read wait on each other.
         */
        private final Object listLock;
        private final ArrayList<Table> tables;
        private final ArrayList<Entry> entries;
        
        public InMemoryDirectory()
        {
            listLock = new Object();
            tables = new ArrayList<Table>();
            entries = new ArrayList<Entry>();
        }           

        @Override
        public void addTable(Table table)
        {
            synchronized (listLock)
            {
                tables.add(table);
            }    
        }

        @Override
        public String[] getTableNames()
        {
            synchronized (listLock)
            {
                // The array is sized and filled under the lock, so a concurrent addTable cannot
                // change the list length partway through the copy.
                String[] names = new String[this.tables.size()];
                for (int i = 0; i < names.length; i++)
                {
                    names[i] = this.tables.get(i).getName();
                }
                
                return names;
            }
        }

        @Override
        public Table getTable(String name)
        {
            synchronized (listLock)
            {
                for (int i = 0; i < tables.size(); i++)
                {
                    Table table = tables.get(i);
                    if (StringUtils.isEqual(name, table.getName()))
                    {
                        return table;
                    }
                }
                
                return null;                
            }
        }    
        
        @Override
        public String[] listNames() throws Exception
        {
            synchronized (listLock)
            {
                String[] names = new String[entries.size()];
                for (int i = 0; i < names.length; i++)
                {
                    names[i] = entries.get(i).getName();
                }

                return names;
            }
        }
        
        @Override
        public void addEntry(Entry entry)
        {
            synchronized (listLock)
            {
                entries.add(entry);
            }            
        }
        
        @Override
        public Entry getEntry(String name)
        {
            synchronized (listLock)
            {
                for (Entry entry : entries)
                {
                    if (StringUtils.isEqual(entry.getName(), name))
                    {
                        return entry;
                    }
                }
            }
            
            // Reached only when no entry matched; the lock has already been released before null
            // is returned.
            return null;            
        }
    }
}

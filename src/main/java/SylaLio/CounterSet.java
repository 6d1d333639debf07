/*
 * Holds five CountStats counters for select, insert, update, delete and other operations; describe
 * reports only the other counter.
 */
package SylaLio;

public class CounterSet implements Cloneable
{    
    private CountStats selectCounts;
    private CountStats insertCounts;
    private CountStats updateCounts;
    private CountStats deleteCounts;
    private CountStats otherCounts;
    
    public CounterSet()
    {
        selectCounts = new CountStats();
        insertCounts = new CountStats();
        updateCounts = new CountStats();
        deleteCounts = new CountStats();
        otherCounts = new CountStats();
    }    
    
    public String describe()
    {        
        return otherCounts.describe();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so the clone shares the same five CountStats objects
        // with the original.
        return super.clone();
    }
}

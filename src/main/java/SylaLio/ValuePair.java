package SylaLio;

public class ValuePair implements Cloneable {
    /**
     * Both values start as fresh StringValue objects, so getters work before any value is set.
     */
    private StringValue first = new StringValue();
    private StringValue second = new StringValue();

    /**
     * Gets the first value for the pair.
     *
     * @return the data value
     */
    public String getFirst() {
        return first.get();
    }

    /**
     * Gets the second value for the pair.
     *
     * @return the data value
     */
    public String getSecond() {
        return second.get();
    }

    /**
     * Creates a new instance of this object.
     *
     * @return a <code>ValuePair</code> object containing the cloned instance
     * @throws CloneNotSupportedException if the instance cannot be created
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the same two StringValue objects with the
        // original. A change through either one affects both.
        return super.clone();
    }
}

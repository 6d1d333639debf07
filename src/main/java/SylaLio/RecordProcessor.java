package SylaLio;

/**
 * Declares access to a schema, a supplier of the next ValueList, and merging of a ValueList with a
 * parent list.
 */
public interface RecordProcessor
{
  public RecordSchema getSchema();

  public ValueList next() throws Exception;

  public ValueList merge(ValueList values, ValueList parent) throws Exception;
}

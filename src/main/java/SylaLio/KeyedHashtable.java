package SylaLio;

/**
 * ValueTable in which containsEntry is answered by a key lookup.
 */
class KeyedHashtable extends ValueTable
{
  public KeyedHashtable(SessionContext context)
  {
    super(-99, context);
  }

  @Override
  public boolean containsEntry(Value value)
  {
    return this.containsKey(value);
  }
}

package SylaLio;

/**
 * A table that a CompositeDirectory keeps in its own list.
 */
public class MemoryTable extends Table {

  public MemoryTable(String name, Object source) {
    super(name, source);
  }
}

package SylaLio;

/**
 * A table or view as a catalog lists it.
 */
public class TableMeta {

  private final String name;

  public TableMeta(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

package SylaLio;

/**
 * A column by name, with an optional table qualifier; the name "*" stands for all columns.
 */
public class ColumnReference extends NamedExpression {

  private final String table;

  public ColumnReference(String table, String name) {
    super(name, null, null);
    this.table = table;
  }

  /**
   * The qualifier before the dot, or null.
   */
  public String getTable() {
    return table;
  }
}

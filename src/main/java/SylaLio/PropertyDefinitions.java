package SylaLio;

import java.util.List;

/**
 * Connection property definition rows, walked once with next(). Columns: 0 name, 1 type,
 * 2 category, 3 default value, 4 comma-separated choices, 5 description, 6 required flag.
 */
public class PropertyDefinitions {

  private final List<String[]> rows;
  private final boolean applicable;
  private int index = -1;

  public PropertyDefinitions(List<String[]> rows, boolean applicable) {
    this.rows = rows;
    this.applicable = applicable;
  }

  public boolean next() {
    return ++index < rows.size();
  }

  public String get(int column) {
    return rows.get(index)[column];
  }

  /**
   * Whether the current row applies to the product these definitions were made for.
   */
  public boolean isApplicable() {
    return applicable;
  }
}

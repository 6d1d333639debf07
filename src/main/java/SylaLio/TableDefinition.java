package SylaLio;

import java.util.List;

/**
 * A table to create: its name and columns. It is its own column set (the columns a dialect may
 * change first) and the table SqlBuilder writes.
 */
public class TableDefinition {

  private final TableName name;
  private final List<Column> columns;

  public TableDefinition(TableName name, List<Column> columns) {
    this.name = name;
    this.columns = columns;
  }

  public TableName getName() {
    return name;
  }

  public List<Column> getColumns() {
    return columns;
  }

  public TableDefinition getColumnSet() {
    return this;
  }

  public TableDefinition getTable() {
    return this;
  }
}

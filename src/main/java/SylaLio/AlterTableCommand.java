/*
 * Holds an ALTER TABLE on the table that AlterCommand keeps: whether columns are added or altered,
 * and the column definitions the change applies to.
 */
package SylaLio;

import java.util.List;

/**
 * An ALTER TABLE that adds or changes columns.
 */
public class AlterTableCommand extends AlterCommand {

  private final AlterType alterType;
  private final List<ColumnDef> columns;

  public AlterTableCommand(TableName table, AlterType alterType, List<ColumnDef> columns) {
    super(table);
    this.alterType = alterType;
    this.columns = columns;
  }

  public AlterType getAlterType() {
    return alterType;
  }

  public List<ColumnDef> getColumns() {
    return columns;
  }
}

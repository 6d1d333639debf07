package SylaLio;

/**
 * A change to the definition of a table.
 */
public abstract class AlterCommand {

  private final TableName table;

  protected AlterCommand(TableName table) {
    this.table = table;
  }

  public TableName getTable() {
    return table;
  }
}

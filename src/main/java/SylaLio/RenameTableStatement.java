package SylaLio;

/**
 * RENAME TABLE: a table and its new name.
 */
public class RenameTableStatement {

  private final String text;
  private TableName table;
  private Identifier newName;

  /**
   * text: the SQL the statement was read from; null for one built in code.
   */
  public RenameTableStatement(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public TableName getTable() {
    return table;
  }

  public void setTable(TableName table) {
    this.table = table;
  }

  public Identifier getNewName() {
    return newName;
  }

  public void setNewName(Identifier newName) {
    this.newName = newName;
  }
}

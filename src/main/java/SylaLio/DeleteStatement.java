/*
 * Holds a parsed DELETE statement: the name of its target table and its WHERE condition.
 */
package SylaLio;

/**
 * DELETE FROM table [WHERE ...].
 */
public class DeleteStatement extends SqlStatement {

  String tableName;
  SqlExpression where;

  public String getTableName() {
    return tableName;
  }

  public SqlExpression getWhere() {
    return where;
  }
}

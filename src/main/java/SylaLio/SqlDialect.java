package SylaLio;

/**
 * A database's SQL: names, column definitions, keys and statements as its text. SqlColumnBuilder
 * is the one of the cache database.
 */
public abstract class SqlDialect implements TypeMapping {

  /**
   * The dialect of the cache database.
   */
  public static SqlDialect create() {
    return new SqlColumnBuilder();
  }

  public abstract ColumnDef parseColumn(TokenCursor curs) throws Exception;

  /**
   * Empty: without key columns there is no PRIMARY KEY clause.
   */
  public String primaryKeyClause(ExpressionList<ColumnDef> columns) throws Exception {
    return "";
  }

  public String expression(Expression operand) throws Exception {
    return ExpressionWriter.forDialect(this).write(operand);
  }

  /**
   * The name a token gives: a quoted one without its quotes, its doubled quotes made single.
   */
  protected String readName(Token token) {
    String s = token.getText();
    return s.startsWith("\"") ? s.substring(1, s.length() - 1).replace("\"\"", "\"") : s;
  }

  /**
   * The table's name in double quotes.
   */
  public String quoteTableName(TableName table) {
    return "\"" + quoteIdentifier(table.getName(), "\"", "\"") + "\"";
  }

  /**
   * The statement's own text, else RENAME TABLE with the new name alone.
   */
  public String toSql(RenameTableStatement statement) {
    if (statement.getText() != null) {
      return statement.getText();
    }
    return "RENAME TABLE " + quoteTableName(statement.getTable()) + " TO "
        + quoteTableName(new TableName(null, null, statement.getNewName().getName()));
  }
}

package SylaLio;

/**
 * Writes a database's names and column definitions; SqlDialect is the kind there is.
 */
public interface TypeMapping {

  /**
   * The name with each closing quote escaped; the quotes themselves are not added.
   */
  String quoteIdentifier(String name, String quote1, String quote2);

  String columnDefinition(ColumnDef col) throws Exception;

  String primaryKeyClause(ExpressionList<ColumnDef> columns) throws Exception;

  /**
   * The clause of an ALTER TABLE for the command, or null where SqlBuilder's own is meant.
   */
  String alterColumn(AlterCommand alterCommand) throws Exception;
}

package SylaLio;

/**
 * Writes CREATE TABLE and ALTER TABLE statements with a type mapping's column definitions and a
 * dialect's quoting of names.
 */
public class SqlBuilder {

  private final TypeMapping mapping;
  private IdentifierQuoting quoting = new IdentifierQuoting("\"%s\"", "?");

  private SqlBuilder(TypeMapping mapping) {
    this.mapping = mapping;
  }

  public static SqlBuilder create(TypeMapping mapping) {
    return new SqlBuilder(mapping);
  }

  public void setQuoting(IdentifierQuoting quoting) {
    this.quoting = quoting;
  }

  /**
   * CREATE TABLE of the table's columns as they are now, with its PRIMARY KEY clause.
   */
  public String build(TableDefinition table) throws Exception {
    ExpressionList<ColumnDef> defs = new ExpressionList<ColumnDef>();
    StringBuilder sb = new StringBuilder("CREATE TABLE ").append(name(table.getName())).append(" (");
    for (Column c : table.getColumns()) {
      ColumnDef d = new ColumnDef();
      d.name = c.name;
      d.dataType = c.type;
      d.length = c.length;
      d.primaryKey = c.primaryKey;
      d.extra = c.autoIncrement == null ? "" : c.autoIncrement;
      sb.append(defs.isEmpty() ? "" : ",").append(mapping.columnDefinition(d));
      defs.add(d);
    }
    String key = mapping.primaryKeyClause(defs);
    return sb.append(key.isEmpty() ? "" : ", " + key).append(")").toString();
  }

  /**
   * ALTER TABLE with the mapping's clause for the command, else ADD COLUMN of its first column.
   */
  public String build(AlterTableCommand command) throws Exception {
    String clause = mapping.alterColumn(command);
    if (clause == null) {
      clause = " ADD COLUMN" + mapping.columnDefinition(command.getColumns().get(0));
    }
    return "ALTER TABLE " + name(command.getTable()) + clause;
  }

  private String name(TableName table) {
    String[] q = quoting.getQuoteChars();
    return quoting.apply(mapping.quoteIdentifier(table.getName(), q[0], q[1]));
  }
}

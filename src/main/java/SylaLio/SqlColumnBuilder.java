/*
 * SQL dialect that writes and reads column definitions, ALTER COLUMN text and primary key clauses.
 * Quoting is done in two steps: quoteIdentifier escapes quote characters inside a name, and the
 * result is passed through quoteSpec.apply. buildColumnDefinition serves both plain column
 * definitions and ALTER COLUMN. parseColumn reads a name and a type with optional length and
 * scale, then optional PRIMARY KEY and NOT NULL.
 */
package SylaLio;

public class SqlColumnBuilder extends SqlDialect
{
  private static final IdentifierQuoting quoteSpec = new IdentifierQuoting("\"%s\"", "@{0}", true, false, true, true, false);

  class AlterContext
  {
    public AlterType alterType;
  }

  @Override
  public String quoteIdentifier(String name, String quote1, String quote2)
  {
    if(TextUtil.isEmpty(name))
      return name;

    // An empty quote string on either side means no quoting, so the name is returned unchanged;
    // null on either side falls back to double quotes for both.
    if ((quote1 != null && 0 == quote1.length()) || (quote2 != null && 0 == quote2.length()))
    {
      return name;
    }

    if (null == quote1 || null == quote2)
    {
      quote1 = "\"";
      quote2 = "\"";
    }

    char leftQuote = quote1.charAt(0);
    char rightQuote = quote2.charAt(0);

    StringBuilder sb = new StringBuilder();
    int len = name.length();
    for (int i = 0; i < len; i++)
    {
      char ch = name.charAt(i);

      //Escape quote if quote(s) included in name
      if (ch == rightQuote)
      {
        // Doubling the closing quote escapes it, so the name a"b becomes a""b; no surrounding
        // quotes are added here.
        sb.append(ch);
      }

      sb.append(ch);
    }
    return sb.toString();
  }

  @Override
  public String alterColumn(AlterCommand alterCommand) throws Exception
  {
    AlterTableCommand alterTable = (AlterTableCommand) alterCommand;
    // Only ALTER_COLUMN commands produce text, and only the first column is used; other alter
    // types yield null.
    if (AlterType.ALTER_COLUMN == alterTable.getAlterType())
    {
      StringBuilder sb = new StringBuilder();

      AlterContext ax = new AlterContext();
      ax.alterType = AlterType.ALTER_COLUMN;

      sb.append(" ALTER COLUMN");
      sb.append(buildColumnDefinition(alterTable.getColumns().get(0), ax));
      return sb.toString();
    }
    return null;
  }

  @Override
  public String columnDefinition(ColumnDef col) throws Exception
  {
    return buildColumnDefinition(col, null);
  }

  private String buildColumnDefinition(ColumnDef col, AlterContext ax) throws Exception
  {
    String[] quotes = quoteSpec.getQuoteChars();

    StringBuilder sb = new StringBuilder();
    sb.append(" ").append(quoteSpec.apply(quoteIdentifier(col.name, quotes[0], quotes[1])));
    // In ALTER mode the formatted type follows SET DATA TYPE after the column name.
    sb.append((ax != null && ax.alterType == AlterType.ALTER_COLUMN) ? " SET DATA TYPE" : "");
    sb.append(" ").append(SqlFormatter.formatType(col.dataType, col.length, col.scale));

    // A primary key column is written as NOT NULL even if it is marked nullable.
    if (!col.nullable || col.primaryKey)
      sb.append(" NOT NULL");

    // extra must be non-null, since equals is called on it.
    if (!col.extra.equals(""))
      sb.append(" ").append(col.extra);

    if (!TextUtil.isEmpty(col.defaultValue))
      sb.append(" DEFAULT ").append(col.defaultValue);

    return sb.toString();
  }

  @Override
  public ColumnDef parseColumn(TokenCursor curs) throws Exception
  {
    Token token = curs.next();
    // column definitions are in the format name type(length, scale)
    ColumnDef col = new ColumnDef();
    col.name = readName(token);

    TypeInfo info = SqlFormatter.parseType(curs, null);

    col.dataType = info.getTypeName();

    if (info.getArgs().length >= 1)
      col.length = info.getArgs()[0];

    if (info.getArgs().length >= 2)
      col.scale = info.getArgs()[1];

    // PRIMARY KEY is checked before NOT NULL, so input written as NOT NULL PRIMARY KEY leaves
    // PRIMARY KEY unread in the cursor.
    if(curs.peek().is("PRIMARY"))
    {
      curs.next(); // primary
      curs.expect("KEY");
      col.primaryKey = true;
    }

    if(curs.peek().is("NOT"))
    {
      curs.next(); //not
      curs.expect("NULL");
      col.nullable = false;
    }

    return col;
  }

  @Override
  public String primaryKeyClause(ExpressionList<ColumnDef> columns) throws Exception
  {
    String[] quotes = quoteSpec.getQuoteChars();

    StringBuilder sb = new StringBuilder();
    for(ColumnDef col : columns)
    {
      if(col.primaryKey)
      {
        if(sb.length() > 0)
          sb.append(", ");

        sb.append(quoteSpec.apply(quoteIdentifier(col.name, quotes[0], quotes[1])));
      }
    }

    // Primary key columns are joined with commas inside PRIMARY KEY(...); with none, the base
    // dialect's clause is used.
    if(sb.length() > 0)
    {
      sb.insert(0, "PRIMARY KEY(");
      sb.append(")");
      return sb.toString();
    }
    else
      return super.primaryKeyClause(columns);
  }

  @Override
  public String expression(Expression operand) throws Exception
  {
    if(operand instanceof FunctionCall)
    {
      FunctionCall function = (FunctionCall) operand;
      // NEGATE calls are written by a writer for this dialect that uses quoteSpec; other
      // expressions go to the base dialect.
      if(TextUtil.equalsIgnoreCase(function.getName(), "NEGATE"))
      {
        ExpressionWriter writer = ExpressionWriter.forDialect(this);
        writer.setQuoting(quoteSpec);
        return SqlFormatter.formatFunction(function,writer);
      }
    }

    return super.expression(operand);
  }
}

package SylaLio;

/**
 * A select item: a name and an optional alias. ColumnReference, FunctionCall and
 * SubqueryExpression are named by themselves; any other expression in a select list is wrapped in
 * a NamedExpression named by its SQL text.
 */
public class NamedExpression extends SqlExpression {

  private final String name;
  private String alias;
  private final SqlExpression expression;

  public NamedExpression(String name, String alias, SqlExpression expression) {
    this.name = name;
    this.alias = alias;
    this.expression = expression;
  }

  public String getName() {
    return name;
  }

  /**
   * The alias, or null when there is none.
   */
  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public boolean hasAlias() {
    return alias != null;
  }

  /**
   * The wrapped expression, or this node itself when nothing is wrapped.
   */
  public SqlExpression getExpression() {
    return expression == null ? this : expression;
  }
}

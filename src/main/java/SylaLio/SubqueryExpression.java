package SylaLio;

/**
 * (SELECT ...) used as a value or as the right side of IN; named by its SQL text.
 */
public class SubqueryExpression extends NamedExpression {

  private final Query query;

  public SubqueryExpression(String name, Query query) {
    super(name, null, null);
    this.query = query;
  }

  public Query getQuery() {
    return query;
  }
}

package SylaLio;

/**
 * A condition the service did not take, which the engine applies to the returned rows.
 */
public class PendingFilter {

  private final SqlExpression expression;
  private final ClauseType clauseType;

  public PendingFilter(SqlExpression expression, ClauseType clauseType) {
    this.expression = expression;
    this.clauseType = clauseType;
  }

  public SqlExpression getExpression() {
    return expression;
  }

  public ClauseType getClauseType() {
    return clauseType;
  }
}

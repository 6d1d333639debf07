package SylaLio;

/**
 * The operators of a ComparisonExpression, each with its SQL spelling.
 */
public enum ComparisonOperator {
  EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
  IS("IS"), IS_NOT("IS NOT"), IN("IN"), NOT_IN("NOT IN"), LIKE("LIKE"), NOT_LIKE("NOT LIKE");

  private final String sql;

  ComparisonOperator(String sql) {
    this.sql = sql;
  }

  public String getSql() {
    return sql;
  }
}

package SylaLio;

/**
 * The plan of a SELECT's WHERE: each x [NOT] IN (SELECT ...) is replaced by the condition that
 * InSubqueryEvaluator gives for it, an IN list of the subquery's values or FALSE, which the
 * pushdown builder and the engine then take like any other.
 */
class LogicalPlan extends QueryVisitor {

  final ProviderConnection connection;
  final SessionContext session;
  /** The query's own table, by its alias when it has one. */
  private final QueryOperand source;

  LogicalPlan(ProviderConnection connection, Query query) {
    this.connection = connection;
    this.session = new ConnectionSession(connection);
    String table = query.getTableAlias() != null ? query.getTableAlias() : query.getTableName();
    this.source = () -> table;
  }

  @Override
  protected SqlExpression apply(SqlExpression exp) throws Exception {
    if (!(exp instanceof ComparisonExpression) || !(((ComparisonExpression) exp).getRight() instanceof SubqueryExpression)
        || (((ComparisonExpression) exp).getOperator() != ComparisonOperator.IN
            && ((ComparisonExpression) exp).getOperator() != ComparisonOperator.NOT_IN)) {
      return super.apply(exp);
    }
    ComparisonExpression c = (ComparisonExpression) exp;
    boolean in = c.getOperator() == ComparisonOperator.IN;
    QueryOperand operand = source;
    if (c.getLeft() instanceof ColumnReference) {
      operand = ((ColumnReference) c.getLeft())::getTable;
    }
    InListMapping mapping = new InListMapping(operand, c.getLeft(), ExpressionWriter.getDefault().write(c.getLeft()));
    InSubquery subquery = new InSubquery(c, connection, session);
    InSubqueryEvaluator evaluator = new InSubqueryEvaluator(this, source, subquery, ClauseType.Where, in, false);
    if (!evaluator.canEvaluate(mapping, false)) {
      return exp;
    }
    String clause = evaluator.evaluate(mapping, mapping, in, false).getClause();
    return ((Query) SqlParser.parse("SELECT 1 WHERE " + clause)).getWhere();
  }
}

package SylaLio;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;

/**
 * The subquery of a condition x [NOT] IN (SELECT ...), run through the engine on the outer query's
 * connection; it also builds the IN-list form of the condition from the values it resolved to.
 */
class InSubquery {

  private final ComparisonExpression condition;
  private final ProviderConnection connection;
  private final SessionContext session;
  private RejectReason rejected;

  InSubquery(ComparisonExpression condition, ProviderConnection connection, SessionContext session) {
    this.condition = condition;
    this.connection = connection;
    this.session = session;
  }

  private Query getQuery() {
    return ((SubqueryExpression) condition.getRight()).getQuery();
  }

  /**
   * True for a subquery with a LIMIT, whose rows depend on the order the service gives them in.
   */
  boolean isRestricted() {
    return getQuery().getLimit() != null;
  }

  /**
   * Runs the subquery of the condition; its values (of its one column) without repeats.
   */
  Object resolve(Expression condition) throws Exception {
    ResultSet rs = (ResultSet) new QueryExecutor(connection, 0)
        .execute(((SubqueryExpression) ((ComparisonExpression) condition).getRight()).getQuery());
    ResultSetMetaData md = rs.getMetaData();
    if (md.getColumnCount() != 1) {
      throw new DriverException("The subquery of IN must select one column.");
    }
    KeyedHashtable values = new KeyedHashtable(session);
    while (rs.next()) {
      Value v = new ColumnValue(md.getColumnName(1), md.getColumnType(1), true, rs.getObject(1));
      values.put(v, v);
    }
    return values;
  }

  void reject(RejectReason reason) {
    rejected = reason;
  }

  Expression getExpression() {
    return condition;
  }

  /**
   * Fills the IN list with the values and returns the condition on operands[0] with that list.
   */
  EvalResult buildSubquery(QueryOperand source, ValueSet values, Expression[] operands, Object keys, ValueList list,
      Object index, boolean updatable, SessionContext context, LogicalPlan plan) throws DriverException {
    for (Value v : ((ValueTable) values).keySet()) {
      list.add(ExpressionWriter.literal(v.getValue()));
    }
    ComparisonExpression c = new ComparisonExpression((SqlExpression) operands[0], condition.getOperator(), list);
    return new EvalResult(updatable, ExpressionWriter.getDefault().write(c), context, null, plan);
  }

  CompoundIndex buildIndex(QueryOperand source, ClauseType location, LogicalPlan plan, List<String> columns,
      List<SqlExpression> values) {
    return new CompoundIndex(columns, values);
  }
}

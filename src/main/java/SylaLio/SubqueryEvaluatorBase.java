package SylaLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Evaluates a condition on a subquery for the planner. With updatable (UPDATE or DELETE) it also
 * collects the criteria and values that fix the key columns, for an index.
 */
abstract class SubqueryEvaluatorBase {

  protected final LogicalPlan plan;
  protected final QueryOperand source;
  protected final InSubquery subquery;
  /** Builds the condition's rewritten form; the subquery itself. */
  protected final InSubquery builder;
  protected final ClauseType location;
  protected final boolean trackIndex;
  private boolean empty;
  private final List<SqlExecutionContext> criteria = new ArrayList<SqlExecutionContext>();
  private final List<SqlExpression> values = new ArrayList<SqlExpression>();

  SubqueryEvaluatorBase(LogicalPlan plan, QueryOperand source, InSubquery subquery, ClauseType location, boolean in,
      boolean updatable) {
    this.plan = plan;
    this.source = source;
    this.subquery = subquery;
    this.builder = subquery;
    this.location = location;
    this.trackIndex = updatable;
  }

  protected abstract boolean canEvaluate(QueryCriteria criteria, boolean updatable);

  protected abstract EvalResult evaluate(QueryCriteria criteria, QueryCriteria mapping, boolean in, boolean updatable)
      throws Exception;

  SessionContext getContext() {
    return plan.session;
  }

  /**
   * Marks the condition as one that no row can match.
   */
  void markEmpty() {
    empty = true;
  }

  void addCriteria(SqlExecutionContext[] criteria) {
    this.criteria.addAll(Arrays.asList(criteria));
  }

  void addValues(List<SqlExpression> values) {
    this.values.addAll(values);
  }

  List<String> getKeyColumns() {
    List<String> names = new ArrayList<String>();
    for (SqlExecutionContext c : criteria) {
      names.add(c.getName());
    }
    return names;
  }

  List<SqlExpression> getKeyValues() {
    return values;
  }
}

package SylaLio;

/**
 * What the evaluation of a subquery condition gives the planner: the condition as SQL text, and
 * the key index it found (or null).
 */
class EvalResult {

  private final String clause;
  final CompoundIndex index;

  EvalResult(boolean updatable, String clause, SessionContext context, CompoundIndex index, LogicalPlan plan) {
    this.clause = clause;
    this.index = index;
  }

  String getClause() {
    return clause;
  }
}

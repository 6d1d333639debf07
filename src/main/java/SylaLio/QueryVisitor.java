package SylaLio;

/**
 * Walks a query's WHERE tree. A subclass rewrites the nodes it knows; AND, OR and NOT are rebuilt
 * around what it returns for their operands.
 */
class QueryVisitor {

  /**
   * Rewrites the query's WHERE in place.
   */
  public Query apply(Query query) throws Exception {
    if (query.where != null) {
      query.where = apply(query.where);
    }
    return query;
  }

  protected SqlExpression apply(SqlExpression exp) throws Exception {
    if (exp instanceof BinaryLogicalExpression) {
      BinaryLogicalExpression b = (BinaryLogicalExpression) exp;
      return new BinaryLogicalExpression(b.getOperator(), apply(b.getLeft()), apply(b.getRight()));
    }
    if (exp instanceof NotExpression) {
      return new NotExpression(apply(((NotExpression) exp).getOperand()));
    }
    return exp;
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The criterion x [NOT] IN (...) that an IN (SELECT ...) condition becomes: its operand and its IN
 * list, which the subquery's values fill while the mapping is locked.
 */
class InListMapping extends ReentrantLock implements SqlExecutionContext {

  private QueryOperand operand;
  private final SqlExpression left;
  private final String name;
  private ValueList list = new ValueList(new ArrayList<Object>());
  private boolean negated;

  /**
   * left is the operand as an expression, name its SQL text.
   */
  InListMapping(QueryOperand operand, SqlExpression left, String name) {
    this.operand = operand;
    this.left = left;
    this.name = name;
  }

  /**
   * The IN list, for the IN (in true) or the NOT IN form of the criterion.
   */
  ValueList getValueList(boolean in) {
    negated = !in;
    return list;
  }

  /**
   * "IN (...)" or "NOT IN (...)" of the list; with no values, null for IN (no row matches) and a
   * clause that is always true for NOT IN.
   */
  String toSql(boolean in) throws DriverException {
    if (list.size() == 0) {
      return in ? null : "IS NULL OR TRUE";
    }
    return (in ? "IN " : "NOT IN ") + ExpressionWriter.getDefault().write(list);
  }

  /**
   * The values the criterion admits for its operand: the list's for IN, none for NOT IN.
   */
  List<SqlExpression> getValues(boolean in) {
    return in ? list.getValues() : Collections.<SqlExpression>emptyList();
  }

  @Override
  public QueryOperand getOperand() {
    return operand;
  }

  @Override
  public void setOperand(QueryOperand operand) {
    this.operand = operand;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Expression getValue() {
    return list;
  }

  /**
   * The criterion as an expression.
   */
  @Override
  public Expression getResult() {
    return new ComparisonExpression(left, negated ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, list);
  }

  @Override
  public boolean isNegated() {
    return negated;
  }

  @Override
  public void setNegated(boolean negated) {
    this.negated = negated;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public SqlExecutionContext copy() {
    InListMapping copy = new InListMapping(operand, left, name);
    copy.list = new ValueList(new ArrayList<Object>(list.getValues()));
    copy.negated = negated;
    return copy;
  }

  @Override
  public StringBuilder appendTo(StringBuilder builder) throws Exception {
    String sql = toSql(!negated);
    return builder.append(sql == null ? "FALSE" : name + " " + sql);
  }

  // An IN-list criterion has no flags, items, children, siblings, index or value type.

  @Override
  public void setFlags(int flags) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addItem(int index, QueryItem item) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addChild(QueryChild child) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addSibling(SqlExecutionContext sibling) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SqlExecutionContext withItem(int index, ValueType type) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getIndex() {
    throw new UnsupportedOperationException();
  }

  @Override
  public ValueType getType() {
    throw new UnsupportedOperationException();
  }
}

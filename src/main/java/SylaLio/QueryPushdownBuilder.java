package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns a query into what a service can filter on. The engine binds the query and the table's
 * columns; parse (also called apply) then offers each select item and the WHERE tree to the
 * subclass once. Conditions the service takes are kept in conditions, keyed by lower-case column
 * name; the rest become postFilters, which the engine applies to the returned rows.
 */
public abstract class QueryPushdownBuilder {

  protected Query query;
  protected Hashtable<String, JsonValue> conditions = new Hashtable<>();
  protected List<ColumnDescriptor> columns;
  protected List<PendingFilter> postFilters = new ArrayList<>();
  protected int limit;
  protected String offset;
  protected ParameterMap schemaParams;
  private boolean parsed;

  /**
   * Sets the query and the table's columns and clears what an earlier parse found.
   */
  public void bind(Query query, List<ColumnDescriptor> columns) {
    this.query = query;
    this.columns = columns;
    conditions.clear();
    postFilters.clear();
    parsed = false;
  }

  /**
   * The query text for the service, if it takes one.
   */
  public abstract String getQueryString();

  /**
   * Offered each select item; false when the service cannot produce it (the engine computes it).
   */
  public boolean acceptSelectItem(NamedExpression n) throws DriverException {
    return true;
  }

  /**
   * Rewrites a condition's value into the form the service expects.
   */
  public void formatValue(JsonValue jv) throws DriverException {
  }

  /**
   * Records the comparison left op right; false when the service cannot take it.
   */
  public abstract boolean addCondition(ComparisonOperator op, Operand left, Operand right, boolean top) throws DriverException;

  /**
   * Pushes the expression n down; false when the service cannot apply all of it.
   */
  public abstract boolean pushDown(SqlExpression n, ArrayList<JsonValue> values, boolean top) throws DriverException;

  /**
   * Formats right's value with formatValue and records the condition with addCondition; when that
   * refuses, n becomes a post filter.
   */
  protected boolean completeCondition(ComparisonOperator op, Operand left, Operand right, boolean top, SqlExpression n)
      throws DriverException {
    JsonValue jv = new JsonValue(left.value, right.value, op, left.column);
    formatValue(jv);
    right.value = jv.getValue();
    if (addCondition(op, left, right, top)) {
      return true;
    }
    postFilters.add(new PendingFilter(n, ClauseType.Where));
    return false;
  }

  /**
   * Runs once per bind: offers the select items, pushes the WHERE down (all of it becomes a post
   * filter unless it was pushed whole), then calls closeParentheses.
   */
  public void parse() throws DriverException {
    if (parsed) {
      return;
    }
    parsed = true;
    for (NamedExpression n : query.getColumns()) {
      acceptSelectItem(n);
    }
    SqlExpression where = query.getWhere();
    if (where != null && !pushDown(where, new ArrayList<JsonValue>(), true)) {
      postFilters.add(new PendingFilter(where, ClauseType.Where));
    }
    closeParentheses();
  }

  /**
   * The same as parse.
   */
  public void apply() throws DriverException {
    parse();
  }

  /**
   * Finishes the subclass's query text after the WHERE was pushed; nothing here.
   */
  public void closeParentheses() {
  }

  public Hashtable<String, JsonValue> getFilters() {
    return conditions;
  }

  /**
   * The same as getFilters.
   */
  public Hashtable<String, JsonValue> getEntries() {
    return conditions;
  }

  public List<PendingFilter> getPostFilters() {
    return postFilters;
  }

  public String getTableName() {
    return query.getTableName();
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setOffset(String offset) {
    this.offset = offset;
  }

  public void setSchemaParams(ParameterMap schemaParams) {
    this.schemaParams = schemaParams;
  }

  public boolean isCountQuery() {
    return false;
  }

  public String getCountAlias() {
    return null;
  }

  /**
   * The same as isCountQuery.
   */
  public boolean hasWithCount() {
    return isCountQuery();
  }

  /**
   * The same as getCountAlias.
   */
  public String getCountColumn() {
    return getCountAlias();
  }
}

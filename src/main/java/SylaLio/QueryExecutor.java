package SylaLio;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Runs SQL statements on a connection. A SELECT runs the table's GET op page by page (a new op for
 * each page, while the op leaves a next-page token), then applies the WHERE, ORDER BY, DISTINCT,
 * OFFSET/LIMIT and the select list itself to the rows the op returned.
 */
public class QueryExecutor {

  private final ProviderConnection connection;
  /** The most rows a result may have; 0 for no bound. */
  private final int maxRows;
  /** Set while a COUNT's total comes from the service rather than from counting the rows. */
  private boolean serviceCount;

  public QueryExecutor(ProviderConnection connection, int maxRows) {
    this.connection = connection;
    this.maxRows = maxRows;
  }

  /**
   * Runs the statement: a result set for a query or a procedure, or the number of rows an INSERT,
   * UPDATE or DELETE changed; null when a query has no columns.
   */
  public Object execute(SqlStatement statement) throws Exception {
    if (statement instanceof Query) {
      return select((Query) statement);
    }
    if (statement instanceof ExecStatement) {
      return new ProcedureExecutor(connection).execute((ExecStatement) statement);
    }
    if (statement instanceof InsertStatement || statement instanceof UpdateStatement || statement instanceof DeleteStatement) {
      return new WriteExecutor(connection).execute(statement);
    }
    throw new DriverException("This statement is not supported yet.");
  }

  private ResultSet select(Query q) throws Exception {
    q = QueryFilter.run(q, connection.getLogger());
    NodeRewriter.rewriteAll(q.getColumns());
    if (q.getTableName() == null) {
      // a SELECT without FROM: one row, no request
      List<HashMap<String, Object>> one = new ArrayList<HashMap<String, Object>>();
      if (q.getWhere() == null || ExpressionEvaluator.isTrue(q.getWhere(), name -> null)) {
        one.add(new HashMap<String, Object>());
      }
      return project(q, new TableSchema(""), one, intValue(q.getOffset()), intValue(q.getLimit()));
    }
    if (StringUtils.equalsIgnoreCase(q.getSchemaName(), "information_schema")) {
      return informationSchema(q);
    }
    // IN (SELECT ...) conditions are planned for this run only; a prepared query keeps its WHERE.
    SqlExpression where = q.getWhere();
    q.where = new LogicalPlan(connection, q).apply(where);
    try {
      return selectTable(q);
    } finally {
      q.where = where;
    }
  }

  private ResultSet selectTable(Query q) throws Exception {
    TableSchema table = connection.getCatalog().getTable(q.getTableName());
    if (table == null) {
      throw new DriverException("The table '" + q.getTableName() + "' does not exist.");
    }
    Integer limit = intValue(q.getLimit());
    if (maxRows > 0 && (limit == null || limit > maxRows)) {
      limit = maxRows;
    }
    Integer offset = intValue(q.getOffset());
    CacheDatabase cache = new CacheDatabase(connection, table);
    if (cache.isFresh()) {
      return project(q, table, cache.read(q.getWhere()), offset, limit);
    }
    List<NamedExpression> items = new ArrayList<NamedExpression>(q.getColumns());
    if (isAggregate(q)) {
      // The count is of the rows, so LIMIT and OFFSET apply to the one result row only.
      limit = null;
      offset = null;
      FilterQueryBuilder probe = new FilterQueryBuilder();
      probe.bind(q, table.getColumns());
      probe.parse();
      // Companies' search counts for the engine when it takes the whole WHERE; otherwise the rows
      // are fetched and counted here.
      serviceCount = probe.isCountQuery() && probe.getPostFilters().isEmpty();
      if (probe.isCountQuery() && !serviceCount) {
        q.getColumns().clear();
        q.getColumns().add(new ColumnReference(null, "*"));
      }
    }
    List<HashMap<String, Object>> rows;
    try {
      rows = fetch(q, table, cache, limit, offset);
    } finally {
      q.getColumns().clear();
      q.getColumns().addAll(items);
    }
    // Only when both are given does the op skip to the offset itself.
    return project(q, table, rows, limit != null && offset != null ? null : offset, limit);
  }

  /**
   * The rows of the table's GET op that pass the WHERE, page after page.
   */
  private List<HashMap<String, Object>> fetch(Query q, TableSchema table, CacheDatabase cache, Integer limit, Integer offset) throws Exception {
    ColumnList<String> selected = new ColumnList<String>();
    for (NamedExpression item : q.getColumns()) {
      if (isStar(item)) {
        for (ColumnDescriptor c : table.getColumns()) {
          selected.add(c.getName());
        }
      } else if (item instanceof ColumnReference) {
        selected.add(item.getName());
      }
    }
    ConnectionContext cc = new ConnectionContext(connection);
    List<ParameterMap> raw = new ArrayList<ParameterMap>();
    List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
    // Only when both are given does the op skip to the offset itself.
    boolean offsetByOp = limit != null && offset != null;
    int wanted = limit == null ? -1 : limit + (offset == null || offsetByOp ? 0 : offset);
    String token = "";
    while (true) {
      ExecutionContext ctx = new ExecContext(cc, raw);
      PageProvider pages = new PageProvider();
      ctx.setAttribute("PageProvider", pages);
      ctx.getItem().setObject("pageprovider", pages);
      ctx.getItem().set("rows@next", token);
      inputs(q.getWhere(), table, ctx.getItem());
      ctx.setAttribute("Table", table);
      FilterQueryBuilder builder = new FilterQueryBuilder();
      builder.bind(q, table.getColumns());
      ctx.setAttribute("QueryBuilder", builder);
      ctx.setAttribute("QueryContext", new QueryContext(new PagingRequest(selected, limit, offset)));
      ((OperationHandler) OperationRegistry.create(table.getOp("GET"))).execute(ctx);
      // The rows that pass the WHERE are kept as they arrive.
      for (ParameterMap r : raw) {
        HashMap<String, Object> typed = typedRow(table, r);
        cache.add(typed);
        if (serviceCount || q.getWhere() == null || ExpressionEvaluator.isTrue(q.getWhere(), lookup(typed))) {
          rows.add(typed);
        }
      }
      raw.clear();
      String next = pages.getNextToken();
      if (StringUtils.isNullOrEmpty(next) || next.equals(token)) {
        break;
      }
      if (wanted >= 0 && q.getOrderBy().isEmpty() && rows.size() >= wanted) {
        break;
      }
      token = next;
    }
    cache.store(q.getWhere() == null && limit == null && offset == null);
    return rows;
  }

  /**
   * A query of an information_schema view: the view's rows, then the WHERE and the rest.
   */
  private ResultSet informationSchema(Query q) throws Exception {
    AbstractInfoSchema view = AbstractInfoSchema.open(new ConnectionContext(connection), q.getTableName());
    if (view == null) {
      throw new DriverException("The table 'information_schema." + q.getTableName() + "' does not exist.");
    }
    TableSchema table = new TableSchema(q.getTableName().toUpperCase());
    table.getColumns().addAll(java.util.Arrays.asList(view.getColumns()));
    List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
    Statement records = view.listTables();
    while (records.next()) {
      HashMap<String, Object> row = new HashMap<String, Object>();
      for (int i = 0; i < records.getColumnCount(); i++) {
        row.put(records.getColumnName(i).toLowerCase(), records.getValue(i));
      }
      if (q.getWhere() == null || ExpressionEvaluator.isTrue(q.getWhere(), lookup(row))) {
        rows.add(row);
      }
    }
    return project(q, table, rows, intValue(q.getOffset()), intValue(q.getLimit()));
  }

  /**
   * Puts the values the WHERE gives the table's inputs (Input = value, joined by AND) into the
   * op's item.
   */
  private static void inputs(Expression where, TableSchema table, OperationItem item) throws DriverException {
    if (where instanceof BinaryLogicalExpression && ((BinaryLogicalExpression) where).getOperator() == LogicalOperator.And) {
      inputs(((BinaryLogicalExpression) where).getLeft(), table, item);
      inputs(((BinaryLogicalExpression) where).getRight(), table, item);
    } else if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getOperator() == ComparisonOperator.EQUAL) {
      ComparisonExpression c = (ComparisonExpression) where;
      for (ColumnDescriptor input : table.getInputs()) {
        if (c.getLeft() instanceof ColumnReference && input.getName().equalsIgnoreCase(((ColumnReference) c.getLeft()).getName())) {
          Object v = ExpressionEvaluator.evaluate(c.getRight(), name -> null);
          item.set(input.getName(), v == null ? null : v.toString());
        }
      }
    }
  }

  /**
   * The row's values typed by the table's columns; other values stay text.
   */
  private HashMap<String, Object> typedRow(TableSchema table, ParameterMap row) throws DriverException {
    HashMap<String, Object> typed = new HashMap<String, Object>();
    for (String name : row.getAttributeNames()) {
      typed.put(name.toLowerCase(), row.get(name));
    }
    for (ColumnDescriptor c : table.getColumns()) {
      int type = c.getDataType();
      // date and time columns are read by the column's DateTimeConverter
      typed.put(c.getName().toLowerCase(), type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP
          ? DateTimeConverter.createConverter(connection, c).convert(row.get(c.getName()), Types.VARCHAR, 0)
          : toValue(row.get(c.getName()), type));
    }
    return typed;
  }

  static Object toValue(String s, int type) throws DriverException {
    if (s == null) {
      return null;
    }
    try {
      switch (type) {
        case Types.INTEGER:
          // a flag the service sends as true or false is 1 or 0
          return s.equalsIgnoreCase("true") ? 1 : s.equalsIgnoreCase("false") ? 0 : Integer.valueOf(s.trim());
        case Types.BIGINT:
          return Long.valueOf(s.trim());
        case Types.DOUBLE:
          return Double.valueOf(s.trim());
        case Types.DECIMAL:
          return new BigDecimal(s.trim());
        case Types.BOOLEAN:
          return Boolean.valueOf(s.trim());
        case Types.TIMESTAMP:
          return java.sql.Timestamp.from(DateTimeValue.parse(s).toInstant());
        case Types.DATE:
          return new java.sql.Date(DateTimeValue.parse(s).toInstant().toEpochMilli());
        default:
          return s;
      }
    } catch (RuntimeException e) {
      return s;
    }
  }

  static Function<String, Object> lookup(HashMap<String, Object> row) {
    return name -> row.get(name.toLowerCase());
  }

  private static boolean isCount(NamedExpression item) {
    return item instanceof FunctionCall && "COUNT".equalsIgnoreCase(item.getName()) && !((FunctionCall) item).hasOver();
  }

  /**
   * Whether the select list counts (COUNT without OVER); each such item is named, "COUNT" when
   * it has no alias, so the ops can write the count under that name.
   */
  private static boolean isAggregate(Query q) {
    boolean aggregate = false;
    for (NamedExpression item : q.getColumns()) {
      if (isCount(item)) {
        aggregate = true;
        if (!item.hasAlias()) {
          item.setAlias(item.getName().toUpperCase());
        }
      }
    }
    return aggregate;
  }

  /**
   * The one row of a counting query: each COUNT(*) the number of rows, each COUNT(x) the number
   * whose x is not null, or the total the service gave; other items take the first row's values.
   */
  private List<HashMap<String, Object>> count(Query q, List<HashMap<String, Object>> rows) throws DriverException {
    HashMap<String, Object> one = rows.isEmpty() ? new HashMap<String, Object>() : new HashMap<String, Object>(rows.get(0));
    for (NamedExpression item : q.getColumns()) {
      if (isCount(item)) {
        String key = item.getAlias().toLowerCase();
        long n = 0;
        if (serviceCount) {
          n = rows.isEmpty() || one.get(key) == null ? 0 : Long.parseLong(one.get(key).toString());
        } else {
          Expression argument = ((FunctionCall) item).getArguments().isEmpty() ? null : ((FunctionCall) item).getArguments().get(0);
          for (HashMap<String, Object> row : rows) {
            boolean star = argument == null || (argument instanceof ColumnReference && "*".equals(((ColumnReference) argument).getName()));
            if (star || ExpressionEvaluator.evaluate(argument, lookup(row)) != null) {
              n++;
            }
          }
        }
        one.put(key, n);
      }
    }
    List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
    result.add(one);
    return result;
  }

  private static boolean isStar(NamedExpression item) {
    return "*".equals(item.getName()) && !(item instanceof FunctionCall);
  }

  private Integer intValue(SqlExpression e) throws DriverException {
    if (e == null) {
      return null;
    }
    Object v = ExpressionEvaluator.evaluate(e, name -> null);
    return v == null ? null : Integer.valueOf(v.toString().trim());
  }

  private static boolean exprsEmpty(Query q, TableSchema table) {
    return table.getColumns().isEmpty() && q.getColumns().size() == 1 && isStar(q.getColumns().get(0));
  }

  /**
   * The columns of the query's result, and in exprs the expression of each.
   */
  private static ColumnDescriptor[] resultColumns(Query q, TableSchema table, List<SqlExpression> exprs) throws DriverException {
    List<ColumnDescriptor> result = new ArrayList<ColumnDescriptor>();
    for (NamedExpression item : q.getColumns()) {
      if (isStar(item)) {
        for (ColumnDescriptor c : table.getColumns()) {
          result.add(c);
          exprs.add(new ColumnReference(null, c.getName()));
        }
      } else {
        ColumnDescriptor c = item instanceof ColumnReference ? table.getColumn(item.getName()) : null;
        if (item instanceof ColumnReference && c == null) {
          throw new DriverException("The column '" + item.getName() + "' does not exist in the table " + table.getName() + ".");
        }
        ColumnDescriptor out = new ColumnDescriptor(item.hasAlias() ? item.getAlias() : c != null ? c.getName() : item.getName(), isCount(item) ? "bigint" : null);
        if (c != null) {
          out.getAttributes().putAll(c.getAttributes());
        }
        result.add(out);
        exprs.add(isCount(item) ? new ColumnReference(null, out.getName()) : item);
      }
    }
    return result.toArray(new ColumnDescriptor[0]);
  }

  /**
   * The columns the statement's result will have, found without running it; null when it gives
   * no result set.
   */
  public ColumnDescriptor[] describe(SqlStatement statement) throws Exception {
    if (!(statement instanceof Query) || ((Query) statement).getTableName() == null) {
      return null;
    }
    Query q = (Query) statement;
    TableSchema table;
    if (StringUtils.equalsIgnoreCase(q.getSchemaName(), "information_schema")) {
      AbstractInfoSchema view = AbstractInfoSchema.open(new ConnectionContext(connection), q.getTableName());
      table = new TableSchema(q.getTableName());
      if (view != null) {
        table.getColumns().addAll(java.util.Arrays.asList(view.getColumns()));
      }
    } else {
      table = connection.getCatalog().getTable(q.getTableName());
    }
    if (table == null) {
      throw new DriverException("The table '" + q.getTableName() + "' does not exist.");
    }
    return exprsEmpty(q, table) ? null : resultColumns(q, table, new ArrayList<SqlExpression>());
  }

  /**
   * Sorts the rows stably by the ORDER BY items; the sort keys are computed once for each row.
   */
  static void sort(List<HashMap<String, Object>> rows, List<OrderItem> order) throws DriverException {
    if (order.isEmpty()) {
      return;
    }
    HashMap<HashMap<String, Object>, Object[]> keys = new HashMap<HashMap<String, Object>, Object[]>();
    for (HashMap<String, Object> row : rows) {
      Object[] k = new Object[order.size()];
      for (int i = 0; i < k.length; i++) {
        k[i] = ExpressionEvaluator.evaluate(order.get(i).getExpression(), lookup(row));
      }
      keys.put(row, k);
    }
    rows.sort((a, b) -> {
      for (int i = 0; i < order.size(); i++) {
        int cmp = ExpressionEvaluator.compare(keys.get(a)[i], keys.get(b)[i]);
        if (cmp != 0) {
          return order.get(i).isDescending() ? -cmp : cmp;
        }
      }
      return 0;
    });
  }

  private ResultSet project(Query q, TableSchema table, List<HashMap<String, Object>> rows, Integer offset, Integer limit) throws Exception {
    if (exprsEmpty(q, table)) {
      // a table without columns, such as Sys_Connect, gives no result set
      return null;
    }
    List<SqlExpression> exprs = new ArrayList<SqlExpression>();
    ColumnDescriptor[] columns = resultColumns(q, table, exprs);
    if (isAggregate(q)) {
      rows = count(q, rows);
    }
    sort(rows, q.getOrderBy());
    SessionContext session = new ConnectionSession(connection);
    WindowFunction.computeAll(exprs, columns, rows, session);
    List<ParameterMap> out = new ArrayList<ParameterMap>();
    for (HashMap<String, Object> row : rows) {
      Object[] values = new Object[exprs.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = ExpressionEvaluator.evaluate(exprs.get(i), lookup(row));
      }
      out.add(ResultSets.row(columns, values));
    }
    if (q.isDistinct()) {
      out = RowSet.distinct(columns, out, session);
    }
    int from = Math.min(offset == null ? 0 : offset, out.size());
    int to = limit == null ? out.size() : Math.min(out.size(), from + limit);
    return ResultSets.of(columns, new ArrayList<ParameterMap>(out.subList(from, to)));
  }
}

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
   * UPDATE or DELETE changed; null when a procedure has no columns.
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
    ParameterMap given = new ParameterMap();
    inputs(q.getWhere(), table, given);
    ProcedureExecutor.requireInputs(table, given, "table");
    if (StringUtils.equalsIgnoreCase(table.getName(), "Sys_Data")) {
      // Sys_Data gives the rows of the table its Table input names, through its own GET op.
      TableSchema named = connection.getCatalog().getTable(given.get("Table"));
      if (named == null) {
        throw new DriverException("The table '" + given.get("Table") + "' does not exist.");
      }
      TableSchema data = new TableSchema(named.getName());
      data.getColumns().addAll(named.getColumns());
      data.getInputs().addAll(table.getInputs());
      data.setOp("GET", table.getOp("GET"));
      String name = q.tableName;
      q.tableName = named.getName();
      try {
        return selectTable(q, data);
      } finally {
        q.tableName = name;
      }
    }
    return selectTable(q, table);
  }

  private ResultSet selectTable(Query q, TableSchema table) throws Exception {
    checkColumns(q, table);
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
    List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
    SqlExpression where = q.where;
    ComparisonExpression in = pathIn(where, table);
    try {
      if (in == null) {
        rows = fetch(q, table, cache, limit, offset);
      }
      // The op puts one value of such a column in its request: it runs once for each listed value.
      for (int i = 0; in != null && i < ((ValueList) in.getRight()).getValues().size(); i++) {
        ComparisonExpression one = new ComparisonExpression(in.getLeft(), ComparisonOperator.EQUAL, ((ValueList) in.getRight()).getValues().get(i));
        q.where = new QueryVisitor() {
          @Override
          protected SqlExpression apply(SqlExpression exp) throws Exception {
            return exp == in ? one : super.apply(exp);
          }
        }.apply(where);
        rows.addAll(fetch(q, table, cache, limit, offset));
      }
    } finally {
      q.where = where;
      q.getColumns().clear();
      q.getColumns().addAll(items);
    }
    return project(q, table, rows, offsetByOp(q, limit, offset) ? null : offset, limit);
  }

  /**
   * Whether the op skips to the offset itself: only when both are given and no row it returns is
   * later dropped or reordered.
   */
  private static boolean offsetByOp(Query q, Integer limit, Integer offset) {
    return limit != null && offset != null && q.getWhere() == null && q.getOrderBy().isEmpty() && !q.isDistinct();
  }

  /**
   * The WHERE's top-level col IN (...) whose column the service filters on but names no filter
   * for, or holds another table's id (its value goes into the op's path or parameters), or null.
   * A key's list is read by the op as a list, not as one id request per value.
   */
  private static ComparisonExpression pathIn(SqlExpression where, TableSchema table) {
    if (where instanceof BinaryLogicalExpression && ((BinaryLogicalExpression) where).getOperator() == LogicalOperator.And) {
      ComparisonExpression left = pathIn(((BinaryLogicalExpression) where).getLeft(), table);
      return left != null ? left : pathIn(((BinaryLogicalExpression) where).getRight(), table);
    }
    if (!(where instanceof ComparisonExpression) || ((ComparisonExpression) where).getOperator() != ComparisonOperator.IN
        || !(((ComparisonExpression) where).getLeft() instanceof ColumnReference) || !(((ComparisonExpression) where).getRight() instanceof ValueList)) {
      return null;
    }
    ColumnDescriptor c = table.getColumn(((ColumnReference) ((ComparisonExpression) where).getLeft()).getName());
    return c != null && !c.isKey() && StringUtils.toBoolean(c.getAttribute("other:filterable"), false)
        && (c.getAttribute("other:filterName") == null || c.getAttribute("references") != null) ? (ComparisonExpression) where : null;
  }

  /**
   * Refuses a column of the WHERE or ORDER BY that the table does not have (nor its inputs, nor a
   * select item's alias).
   */
  private static void checkColumns(Query q, TableSchema table) throws DriverException {
    List<String> unknown = new ArrayList<String>();
    Function<String, Object> known = name -> {
      boolean alias = q.getColumns().stream().anyMatch(item -> item.hasAlias() && item.getAlias().equalsIgnoreCase(name));
      if (column(table, name) == null && !alias) {
        unknown.add(name);
      }
      return null;
    };
    if (q.getWhere() != null) {
      ExpressionEvaluator.evaluate(q.getWhere(), known);
    }
    for (OrderItem o : q.getOrderBy()) {
      ExpressionEvaluator.evaluate(o.getExpression(), known);
    }
    if (!unknown.isEmpty()) {
      throw noSuchColumn(unknown.get(0), table);
    }
  }

  private static DriverException noSuchColumn(String name, TableSchema table) {
    return new DriverException("The column '" + name + "' does not exist in the table " + table.getName() + ".");
  }

  /**
   * The table's column or input of that name, or null.
   */
  private static ColumnDescriptor column(TableSchema table, String name) {
    ColumnDescriptor c = table.getColumn(name);
    for (int i = 0; c == null && i < table.getInputs().size(); i++) {
      c = table.getInputs().get(i).getName().equalsIgnoreCase(name) ? table.getInputs().get(i) : null;
    }
    return c;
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
    boolean offsetByOp = offsetByOp(q, limit, offset);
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
      ctx.setAttribute("QueryContext", new QueryContext(new PagingRequest(selected, limit, offsetByOp ? offset : null)));
      OperationHandler op = (OperationHandler) OperationRegistry.create(table.getOp("GET"));
      op.execute(ctx);
      boolean searched = op instanceof ProviderOperation && String.valueOf(((ProviderOperation) op).url).contains("/search/");
      // The rows that pass the WHERE are kept as they arrive.
      for (ParameterMap r : raw) {
        HashMap<String, Object> typed = typedRow(table, r, ctx.getItem());
        cache.add(typed);
        if (serviceCount || q.getWhere() == null
            || ExpressionEvaluator.isTrue(searched ? searchedWhere(q.getWhere(), table, builder, typed) : q.getWhere(), lookup(typed))) {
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
   * The WHERE as the engine checks it on a row the service searched for: a condition of the search
   * (among those joined by AND) on a column whose value the row does not hold, none or an
   * aggregate, is the service's to decide.
   */
  private static SqlExpression searchedWhere(SqlExpression where, TableSchema table, FilterQueryBuilder builder, HashMap<String, Object> row) {
    if (where instanceof BinaryLogicalExpression && ((BinaryLogicalExpression) where).getOperator() == LogicalOperator.And) {
      BinaryLogicalExpression b = (BinaryLogicalExpression) where;
      return new BinaryLogicalExpression(LogicalOperator.And, searchedWhere(b.getLeft(), table, builder, row), searchedWhere(b.getRight(), table, builder, row));
    }
    if (where instanceof ComparisonExpression && ((ComparisonExpression) where).getLeft() instanceof ColumnReference) {
      ColumnDescriptor c = table.getColumn(((ColumnReference) ((ComparisonExpression) where).getLeft()).getName());
      if (c != null && builder.getFilters().containsKey(c.getName().toLowerCase())
          && (row.get(c.getName().toLowerCase()) == null || !StringUtils.isNullOrEmpty(c.getAttribute("other:aggregate")))) {
        return new Literal(LiteralType.BOOLEAN, "true");
      }
    }
    return where;
  }

  /**
   * Puts the values the WHERE gives the table's inputs (Input = value, joined by AND) into the
   * op's item.
   */
  private static void inputs(Expression where, TableSchema table, ParameterMap item) throws DriverException {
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
   * The row's values typed by the table's columns; other values stay text. The table's inputs and
   * mirror columns that the row does not hold carry the value the query gave the op's item.
   */
  private HashMap<String, Object> typedRow(TableSchema table, ParameterMap row, ParameterMap item) throws DriverException {
    List<ColumnDescriptor> carried = new ArrayList<ColumnDescriptor>(table.getInputs());
    for (ColumnDescriptor c : table.getColumns()) {
      if (StringUtils.toBoolean(c.getAttribute("other:mirror"), false)) {
        carried.add(c);
      }
    }
    for (ColumnDescriptor c : carried) {
      if (row.get(c.getName()) == null && item.get(c.getName()) != null) {
        row.set(c.getName(), item.get(c.getName()));
      }
    }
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
        ColumnDescriptor c = item instanceof ColumnReference ? column(table, item.getName()) : null;
        if (item instanceof ColumnReference && c == null) {
          throw noSuchColumn(item.getName(), table);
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
    return resultColumns(q, table, new ArrayList<SqlExpression>());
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
    List<SqlExpression> exprs = new ArrayList<SqlExpression>();
    ColumnDescriptor[] columns = resultColumns(q, table, exprs);
    if (isAggregate(q)) {
      rows = count(q, rows);
    }
    // An ORDER BY of a select item's alias sorts by the item's expression (a count by its value;
    // a window function's values come after the sort).
    List<OrderItem> order = new ArrayList<OrderItem>();
    for (OrderItem o : q.getOrderBy()) {
      SqlExpression e = o.getExpression();
      for (NamedExpression item : q.getColumns()) {
        boolean computed = item instanceof FunctionCall && (isCount(item) || ((FunctionCall) item).hasOver());
        if (e instanceof ColumnReference && item.hasAlias() && !computed && item.getAlias().equalsIgnoreCase(((ColumnReference) e).getName())) {
          e = item;
        }
      }
      order.add(new OrderItem(e, o.isDescending()));
    }
    sort(rows, order);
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

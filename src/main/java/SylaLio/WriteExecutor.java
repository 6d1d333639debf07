package SylaLio;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs INSERT, UPDATE and DELETE through the ops that the table's script pushes for POST, MERGE and
 * DELETE, one run for each row, and gives the number of rows the service changed. UPDATE and
 * DELETE change the row whose Id their WHERE gives (WHERE Id = v), else each row that a SELECT of
 * their WHERE finds; a DELETE's row also holds the WHERE's "column = value" conditions, such as
 * Archived = true.
 */
public class WriteExecutor {

  private final ProviderConnection connection;

  public WriteExecutor(ProviderConnection connection) {
    this.connection = connection;
  }

  public Integer execute(SqlStatement statement) throws Exception {
    if (statement instanceof InsertStatement) {
      InsertStatement s = (InsertStatement) statement;
      TableSchema table = table(s.getTableName());
      return write(table, op(table, "POST", "INSERT"), statement, values(table, s.getColumns(), s.getValues()));
    }
    UpdateStatement update = statement instanceof UpdateStatement ? (UpdateStatement) statement : null;
    DeleteStatement delete = update == null ? (DeleteStatement) statement : null;
    TableSchema table = table(update != null ? update.getTableName() : delete.getTableName());
    String op = update != null ? op(table, "MERGE", "UPDATE") : op(table, "DELETE", "DELETE");
    SqlExpression where = update != null ? update.getWhere() : delete.getWhere();
    Hashtable<String, JsonValue> row = update != null ? values(table, update.getColumns(), update.getValues()) : new Hashtable<String, JsonValue>();
    if (delete != null) {
      equalities(table, where, row);
    }
    List<Object> ids = new ArrayList<Object>();
    ColumnReference byId = equality(where);
    if (byId != null && byId.getName().equalsIgnoreCase("Id")) {
      ids.add(ExpressionEvaluator.evaluate(((ComparisonExpression) where).getRight(), name -> null));
    } else {
      Query q = new Query();
      q.tableName = table.getName();
      q.where = where;
      q.columns.add(new ColumnReference(null, "Id"));
      try (ResultSet rs = (ResultSet) new QueryExecutor(connection, 0).execute(q)) {
        while (rs.next()) {
          ids.add(rs.getObject("Id"));
        }
      }
    }
    int count = 0;
    for (Object id : ids) {
      Hashtable<String, JsonValue> r = new Hashtable<String, JsonValue>(row);
      r.put("id", value(table, "Id", id));
      count += write(table, op, statement, r);
    }
    return count;
  }

  /**
   * Runs the op named by a script: Operation.run then release, or OperationHandler.execute then
   * complete.
   */
  static void run(String op, OperationParams run) throws Exception {
    Object o = OperationRegistry.create(op);
    if (o instanceof Operation) {
      try {
        ((Operation) o).run(run);
      } finally {
        ((Operation) o).release(run);
      }
    } else {
      ((OperationHandler) o).execute(run);
      ((OperationHandler) o).complete(run);
    }
  }

  /**
   * A value as the service is sent it: numbers plain, timestamps in ISO form.
   */
  static String text(Object v) {
    return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString()
        : v instanceof Timestamp ? ((Timestamp) v).toInstant().toString() : v.toString();
  }

  private int write(TableSchema table, String op, SqlStatement statement, Hashtable<String, JsonValue> row) throws Exception {
    OperationParams run = new OperationParams(new ConnectionContext(connection), new ArrayList<ParameterMap>());
    run.setAttribute("Table", table);
    run.setAttribute("Query", new QueryInfo(statement));
    run.setAttribute("Request", new TableRequest(table, row));
    run(op, run);
    Object count = run.getAttribute("UpdateCount");
    return count == null ? 0 : (Integer) count;
  }

  private TableSchema table(String name) throws DriverException {
    TableSchema table = connection.getCatalog().getTable(name);
    if (table == null) {
      throw new DriverException("The table '" + name + "' does not exist.");
    }
    return table;
  }

  private static String op(TableSchema table, String method, String statement) throws DriverException {
    String op = table.getOp(method);
    if (op == null) {
      throw new DriverException("The table " + table.getName() + " does not support " + statement + ".");
    }
    return op;
  }

  private static Hashtable<String, JsonValue> values(TableSchema table, List<String> columns, List<SqlExpression> values) throws DriverException {
    Hashtable<String, JsonValue> row = new Hashtable<String, JsonValue>();
    for (int i = 0; i < columns.size(); i++) {
      row.put(columns.get(i).toLowerCase(), value(table, columns.get(i), ExpressionEvaluator.evaluate(values.get(i), name -> null)));
    }
    return row;
  }

  private static JsonValue value(TableSchema table, String column, Object v) {
    return new JsonValue(column, text(v), ComparisonOperator.EQUAL, table.getColumn(column));
  }

  /**
   * The column of a "column = value" condition, or null.
   */
  private static ColumnReference equality(SqlExpression e) {
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      if (c.getOperator() == ComparisonOperator.EQUAL && c.getLeft() instanceof ColumnReference
          && (c.getRight() instanceof Literal || c.getRight() instanceof ParameterExpression)) {
        return (ColumnReference) c.getLeft();
      }
    }
    return null;
  }

  /**
   * Adds the "column = value" conditions that the WHERE joins with AND to the row.
   */
  private static void equalities(TableSchema table, SqlExpression e, Hashtable<String, JsonValue> row) throws DriverException {
    if (e instanceof BinaryLogicalExpression && ((BinaryLogicalExpression) e).getOperator() == LogicalOperator.And) {
      equalities(table, ((BinaryLogicalExpression) e).getLeft(), row);
      equalities(table, ((BinaryLogicalExpression) e).getRight(), row);
    } else if (equality(e) != null) {
      String column = equality(e).getName();
      row.put(column.toLowerCase(), value(table, column, ExpressionEvaluator.evaluate(((ComparisonExpression) e).getRight(), name -> null)));
    }
  }
}

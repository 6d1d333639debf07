package SylaLio;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A function computed over the rows of its OVER clause: the rows are partitioned and ordered as the
 * clause says, and each partition keeps its own state (an Accumulator) from row to row.
 */
public abstract class WindowFunction {

  private final WindowFrame frame;
  private final ColumnDescriptor descriptor;
  private final Evaluator evaluator = new Evaluator();

  protected WindowFunction(WindowFrame frame, ColumnDescriptor descriptor, SessionContext context) {
    this.frame = frame;
    this.descriptor = descriptor;
  }

  /**
   * Replaces each window function of the select list by a column that holds its value in every
   * row.
   */
  static void computeAll(List<SqlExpression> exprs, ColumnDescriptor[] columns, List<HashMap<String, Object>> rows,
      SessionContext session) throws Exception {
    for (int i = 0; i < exprs.size(); i++) {
      if (exprs.get(i) instanceof FunctionCall && "LAG".equalsIgnoreCase(((FunctionCall) exprs.get(i)).getName())) {
        String key = "#window" + i;
        new LagFunction(new WindowFrame((FunctionCall) exprs.get(i)), columns[i], session).compute(rows, key);
        exprs.set(i, new ColumnReference(null, key));
      }
    }
  }

  void compute(List<HashMap<String, Object>> rows, String key) throws Exception {
    FunctionCall call = frame.call;
    Expression arg = call.getArguments().isEmpty() ? null : call.getArguments().get(0);
    evaluate(call.getName(), null, null, null, arg instanceof ColumnReference && "*".equals(((ColumnReference) arg).getName()));
    List<HashMap<String, Object>> ordered = new ArrayList<HashMap<String, Object>>(rows);
    QueryExecutor.sort(ordered, call.getOverOrderBy());
    Map<List<Object>, Integer> partitions = new HashMap<List<Object>, Integer>();
    ValueList states = new ValueList(new ArrayList<Object>());
    for (HashMap<String, Object> row : ordered) {
      List<Object> partition = new ArrayList<Object>();
      for (SqlExpression e : call.getPartitionBy()) {
        partition.add(ExpressionEvaluator.evaluate(e, QueryExecutor.lookup(row)));
      }
      int index = partitions.computeIfAbsent(partition, p -> partitions.size());
      Accumulator state = getOrEmpty(states, index, frame.isAggregate());
      frame.reset = index == states.size();
      if (frame.reset) {
        states.add(state);
      }
      frame.row = row;
      Object input = arg == null ? null : ExpressionEvaluator.evaluate(arg, QueryExecutor.lookup(row));
      row.put(key, computeValue(state, () -> input).getValue());
    }
  }

  Evaluator getEvaluator() {
    return evaluator;
  }

  /**
   * The type of the function's result, as java.sql.Types.
   */
  int getMode() {
    return descriptor.getDataType();
  }

  /**
   * The value of a type where none is given: null where nulls are allowed, else zero (false, or
   * empty text).
   */
  Object getDefaultValue(int type, boolean nullable) throws DriverException {
    return nullable ? null : evaluator.convert(type == Types.BOOLEAN ? "false" : "0", type, null);
  }

  WindowFrame getContext() {
    return frame;
  }

  /**
   * The function must be called with an OVER clause.
   */
  void validateName(String name) throws DriverException {
    if (!frame.call.hasOver()) {
      throw new DriverException("The function " + name + " must have an OVER clause.");
    }
  }

  void validateDistinct(String name) throws DriverException {
    throw new DriverException("The function " + name + " does not take *.");
  }

  /**
   * The ORDER BY of the OVER clause may not hold another window function.
   */
  void validateOrder(String name) throws DriverException {
    for (OrderItem o : frame.call.getOverOrderBy()) {
      if (o.getExpression() instanceof FunctionCall && ((FunctionCall) o.getExpression()).hasOver()) {
        throw new DriverException("The ORDER BY of " + name + " cannot hold a window function.");
      }
    }
  }

  protected abstract Accumulator getOrEmpty(ValueList states, int index, boolean aggregate);

  /**
   * Checks the call before any row is computed.
   */
  public abstract void evaluate(String name, QueryNode partition, QueryNode having, QueryNode order, boolean star)
      throws Exception;

  /**
   * Takes the row's input into the partition's state and returns the value at the row.
   */
  protected abstract Value computeValue(Accumulator state, Value value) throws Exception;

  public abstract boolean isAggregate();

  public abstract boolean requiresSorting();

  /**
   * Converts a function's argument values; the checks make a value that does not fit an error.
   */
  static class Evaluator {

    private boolean numericCheck;
    private boolean typeCheck;

    Evaluator withNumericCheck(boolean check) {
      numericCheck = check;
      return this;
    }

    Evaluator withTypeCheck(boolean check) {
      typeCheck = check;
      return this;
    }

    /**
     * The value as an int; defaultValue for null.
     */
    int convert(Object value, int defaultValue) throws DriverException {
      if (value == null) {
        return defaultValue;
      }
      try {
        return new BigDecimal(value.toString().trim()).intValueExact();
      } catch (ArithmeticException | NumberFormatException e) {
        if (numericCheck) {
          throw new DriverException("'" + value + "' is not a whole number.");
        }
        return defaultValue;
      }
    }

    /**
     * The value with whole numbers as Long.
     */
    Object convert(Object value) {
      return value instanceof Integer || value instanceof Short || value instanceof Byte ? (Object) ((Number) value).longValue() : value;
    }

    /**
     * The value as the type (java.sql.Types); defaultValue for null.
     */
    Object convert(Object value, int type, Object defaultValue) throws DriverException {
      if (value == null) {
        return defaultValue;
      }
      Object v = QueryExecutor.toValue(value.toString(), type);
      if (typeCheck && v instanceof String && type != Types.VARCHAR) {
        throw new DriverException("'" + value + "' is not a value of the type " + java.sql.JDBCType.valueOf(type).getName() + ".");
      }
      return v;
    }
  }
}

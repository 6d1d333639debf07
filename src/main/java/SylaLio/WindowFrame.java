package SylaLio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OVER clause of a window function call, and the call's context at the row being computed.
 */
class WindowFrame implements FunctionContext {

  final FunctionCall call;
  HashMap<String, Object> row;
  boolean reset;

  WindowFrame(FunctionCall call) {
    this.call = call;
  }

  @Override
  public Map<String, Object> getOptions() {
    Map<String, Object> options = new HashMap<String, Object>();
    if (call.isIgnoreNulls()) {
      options.put("ignore_nulls", true);
    }
    return options;
  }

  @Override
  public List<Value> getArgumentList() throws DriverException {
    List<Value> values = new ArrayList<Value>();
    for (Expression e : call.getArguments().subList(Math.min(1, call.getArguments().size()), call.getArguments().size())) {
      Object v = ExpressionEvaluator.evaluate(e, name -> row.get(name.toLowerCase()));
      values.add(() -> v);
    }
    return values;
  }

  @Override
  public boolean isResetOnNull() {
    return reset;
  }

  /**
   * False: the engine has no GROUP BY, so a window function never runs as an aggregate.
   */
  boolean isAggregate() {
    return false;
  }

  /**
   * True when the clause orders the rows.
   */
  boolean isOrdered() {
    return !call.getOverOrderBy().isEmpty();
  }
}

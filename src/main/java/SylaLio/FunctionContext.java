package SylaLio;

import java.util.List;
import java.util.Map;

/**
 * What a function call sees at the current row: its options, its arguments after the first, and
 * whether its state starts afresh.
 */
interface FunctionContext {

  /**
   * The options written with the call, such as "ignore_nulls".
   */
  Map<String, Object> getOptions();

  /**
   * The values, at the current row, of the arguments after the first.
   */
  List<Value> getArgumentList() throws DriverException;

  /**
   * True at the first row of a partition, where the state starts empty.
   */
  boolean isResetOnNull();
}

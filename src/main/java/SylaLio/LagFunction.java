/*
 * Implements a LAG window function. For each row, computeValue loads the offset and default
 * arguments through initParams. With ignore_nulls it replaces a null with the last non-null value
 * seen, then passes the value to a LagAccumulator that yields the lagged result. getOrEmpty
 * supplies an empty accumulator for indexes past the end of the state list. The ignore_nulls flag
 * and lastValue persist across calls on one instance.
 */
package SylaLio;

import java.util.List;

public class LagFunction extends WindowFunction {
  /**
   * The number of rows to look back: 1 when no argument is given, and 0 is accepted.
   */
  private int offset;
  private Object defaultValue;
  /**
   * Set to true once the arguments are cached; it stays false in aggregate contexts, so there the
   * arguments are re-read for every row.
   */
  private boolean computed;
  private boolean ignoreNulls;
  /**
   * The most recent non-null input, used only with ignore_nulls and cleared when the context
   * resets on null.
   */
  private  Object lastValue = null;
  public LagFunction(WindowFrame frame, ColumnDescriptor descriptor, SessionContext context)
  {
    super(frame, descriptor, context);
    // A missing "ignore_nulls" option means false.
    this.ignoreNulls = ((FunctionContext)frame).getOptions() != null
            && Boolean.TRUE.equals(((FunctionContext) frame).getOptions().get("ignore_nulls"));
  }

  private void initParams(List<Value> values) throws Exception {
    if (computed) {
      return;
    }
    // Compute offset.
    this.offset = values != null && values.size() >= 1
            ? getEvaluator().withNumericCheck(true).convert(values.get(0).getValue(), 1)
            : 1;
    // LAG need to throw an error for -ve offset values
    if (offset < 0) {
      // This check runs after conversion, so an offset of 0 passes and -1 is rejected.
      throw FunctionException.create(new ErrorMessage(393217,
              "Offset parameter for LAG function cannot be a negative value."));
    }
    // Now compute and cache default value.
    this.defaultValue = values != null && values.size() >= 2
            ? getEvaluator().withTypeCheck(true).convert(
                    getEvaluator().withTypeCheck(true).convert(values.get(1).getValue()),
                    getMode(),
            getDefaultValue(getMode(), true))
            : null;

    // Only apply parameter optimizations for non-aggregate lags.
    this.computed = !getContext().isAggregate();
  }

  /**
   * With ignore_nulls, inputs 5, null, 7 become 5, 5, 7; a leading null stays null because
   * lastValue starts as null.
   */
  private Object applyIgnoreNulls(Object value)
  {
    if (ignoreNulls)
    {
      if (value != null)
      {
        lastValue = value;
      }
      else if (lastValue != null)
      {
        value = lastValue;
      }
    }
    return value;
  }

  /**
   * returns the accumulator at the given index.
   * If the list has no entry there - returns a new LagAccumulator
   */
  @Override
  protected Accumulator getOrEmpty(ValueList states, int index, boolean aggregate)
  {
    // A new accumulator is returned for a missing index but is not stored in states.
    if(states.size() <= index) {
      return new LagAccumulator(null);
    } else
      return (Accumulator) states.get(index);

  }

  /**
   * Only validates and computes nothing: it checks the name when there is no order, checks
   * distinct for star arguments, and checks order when the context is ordered.
   */
  @Override
  public void evaluate(String name, QueryNode partition,
                       QueryNode having, QueryNode order, boolean star)
          throws Exception
  {
    if (order == null)
    {
      validateName(name);
    }
    if (star)
    {
      validateDistinct(name);
    }
    if (getContext().isOrdered())
    {
      validateOrder(name);
    }
  }

  @Override
  protected Value computeValue(Accumulator state, Value value) throws Exception {
    FunctionContext context = (FunctionContext)getContext();
    initParams(context.getArgumentList());
    // A reset drops any carried non-null value before this row is adjusted.
    if (context.isResetOnNull())
    {
      lastValue = null;
    }

    // Both branches pass the same null-adjusted value, offset and default; only the accumulator
    // method differs.
    if (getContext().isAggregate())
    {
      ((LagAccumulator)state).accumulateAggregate(
              applyIgnoreNulls(value.getValue()), offset, defaultValue);
    }
    else
    {
      ((LagAccumulator)state).accumulate(
              applyIgnoreNulls(value.getValue()), offset, defaultValue);
    }
    // The accumulator itself is returned as the Value, so the caller reads the lagged result from
    // it.
    return state;
  }

  /**
   * Returns false whatever the context's aggregate flag, which computeValue checks separately.
   */
  @Override
  public boolean isAggregate() {return false;}

  @Override
  public boolean requiresSorting()
  {
    return false;
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs of a partition so far, for LAG: its value is the input offset rows before the last,
 * or the default where the partition has no such row.
 */
class LagAccumulator extends Accumulator {

  private final List<Object> inputs;

  /**
   * inputs holds the partition's earlier inputs, or is null for none.
   */
  LagAccumulator(List<Object> inputs) {
    this.inputs = inputs == null ? new ArrayList<Object>() : inputs;
  }

  void accumulate(Object input, int offset, Object defaultValue) {
    inputs.add(input);
    int at = inputs.size() - 1 - offset;
    value = at >= 0 ? inputs.get(at) : defaultValue;
  }

  /**
   * The same as accumulate: a group's rows are taken one by one too.
   */
  void accumulateAggregate(Object input, int offset, Object defaultValue) {
    accumulate(input, offset, defaultValue);
  }
}

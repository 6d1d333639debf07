package SylaLio;

/**
 * The state a window function keeps for a partition; its value is the function's value at the
 * last row it took.
 */
abstract class Accumulator implements Value {

  protected Object value;

  @Override
  public Object getValue() {
    return value;
  }
}

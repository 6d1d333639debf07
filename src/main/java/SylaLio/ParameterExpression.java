package SylaLio;

/**
 * A ? marker; index counts the markers of the statement from 0 in text order.
 */
public class ParameterExpression extends SqlExpression {

  private final int index;
  private Object value;

  public ParameterExpression(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * The bound value.
   */
  @Override
  public Value getValue() {
    Object v = value;
    return () -> v;
  }
}

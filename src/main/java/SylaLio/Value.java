package SylaLio;

/**
 * A value: a constant of an expression, a bound parameter or a computed result.
 */
public interface Value {

  Object getValue();

  /**
   * The value as text, or ifNull when it is null.
   */
  default String asString(String ifNull) {
    Object v = getValue();
    return v == null ? ifNull : v.toString();
  }
}

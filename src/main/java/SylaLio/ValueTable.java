package SylaLio;

import java.util.Hashtable;

/**
 * Values stored under value keys (Values of equal values are one key); its keys are a ValueSet.
 */
class ValueTable extends Hashtable<Value, Value> implements ValueSet {

  /** The java.sql.Types type of the keys; -99 when they may be of any type. */
  final int keyType;
  final SessionContext context;

  ValueTable(int keyType, SessionContext context) {
    this.keyType = keyType;
    this.context = context;
  }

  /**
   * True when the value is stored under some key.
   */
  public boolean containsEntry(Value value) {
    return containsValue(value);
  }

  @Override
  public boolean hasValues() {
    return !isEmpty();
  }
}

package SylaLio;

import java.util.HashMap;
import java.util.Vector;

/**
 * The values of an item: a value vector, the index of each attribute name (lower case) in it, and
 * the data it falls back on.
 */
public class ItemData {

  private final boolean readOnly;
  private final HashMap index;
  private final Vector values;
  private final ItemData parent;

  public ItemData(boolean readOnly, HashMap index, Vector values, ItemData parent) {
    this.readOnly = readOnly;
    this.index = index;
    this.values = values;
    this.parent = parent;
  }

  /**
   * The attribute's value, or the parent's when this data has none; null when neither has one.
   */
  public Object get(String name) {
    Object i = index == null ? null : index.get(name.toLowerCase());
    Object v = i == null || (Integer) i >= values.size() ? null : values.get((Integer) i);
    return v == null && parent != null ? parent.get(name) : v;
  }

  /**
   * Sets the attribute's value; a name not in the index is added after the values.
   */
  public void set(String name, Object value) throws DriverException {
    if (readOnly || index == null) {
      throw new DriverException("rsb:item", "The attribute " + name + " cannot be set: the item is read-only.");
    }
    Integer i = (Integer) index.get(name.toLowerCase());
    if (i == null) {
      index.put(name.toLowerCase(), values.size());
      values.add(value);
    } else {
      values.set(i, value);
    }
  }

  /**
   * Each attribute's value under its lower-case name.
   */
  public HashMap getAttributes() {
    HashMap m = new HashMap();
    if (index != null) {
      for (Object name : index.keySet()) {
        m.put(name, get((String) name));
      }
    }
    return m;
  }
}

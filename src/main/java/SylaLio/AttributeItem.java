package SylaLio;

import java.util.HashMap;
import java.util.Vector;

/**
 * A named item whose attributes are read from its ItemData.
 */
public class AttributeItem implements Parameter {

  private final String name;
  private final ItemData data;

  public AttributeItem() {
    this("", null);
  }

  public AttributeItem(String name, ItemData data) {
    this.name = name;
    this.data = data;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * The attribute's one value as text, or null; viewRelative does not change it here.
   */
  public String getAttr(String attrName, boolean viewRelative) throws DriverException {
    Object v = data == null ? null : data.get(attrName);
    return v == null ? null : v.toString();
  }

  /**
   * Index 1 is the attribute's one value; other indexes have none.
   */
  public String getAttrAt(String attrName, boolean viewRelative, int index) throws DriverException {
    return index == 1 ? getAttr(attrName, viewRelative) : null;
  }

  public int hasAttr(String attrName, boolean viewRelative) throws DriverException {
    return getAttr(attrName, viewRelative) == null ? 0 : 1;
  }

  public Vector getAttrValues(String attrName, boolean viewRelative) {
    Vector v = new Vector();
    try {
      String value = getAttr(attrName, viewRelative);
      if (value != null) {
        v.add(value);
      }
    } catch (DriverException e) {
    }
    return v;
  }

  public Vector getAttrValueList(String attrName, boolean viewRelative) {
    return getAttrValues(attrName, viewRelative);
  }

  /**
   * Read-only or absent data refuses.
   */
  public void setAttr(String attrName, String value) throws DriverException {
    if (data == null) {
      throw new DriverException("rsb:item", "The item " + name + " has no data to set " + attrName + " in.");
    }
    data.set(attrName, value);
  }

  /**
   * An attribute holds one value, so the appended value replaces it.
   */
  public void appendAttr(String attrName, String value) throws DriverException {
    setAttr(attrName, value);
  }

  public void clearAttr(String attrName) throws DriverException {
    setAttr(attrName, null);
  }

  /**
   * Sets the first of the values, if any.
   */
  public void setAttrValues(String attrName, Vector values) {
    if (values != null && values.size() > 0) {
      setAttrQuietly(attrName, (String) values.elementAt(0));
    }
  }

  public void setAttrQuietly(String attrName, String value) {
    trySetAttr(attrName, value);
  }

  public boolean trySetAttr(String attrName, String value) {
    try {
      setAttr(attrName, value);
      return true;
    } catch (DriverException e) {
      return false;
    }
  }

  /**
   * This item keeps no record of ignored attributes.
   */
  public void ignoreAttr(String attrName, String reason) {
  }

  public void ignoreAttrValue(String attrName, String reason) {
  }

  /**
   * This item has no defaults of its own; its data falls back on its parent's values.
   */
  public String getAttrDefault(String attrName) {
    return null;
  }

  public HashMap getAttributes() {
    return data == null ? new HashMap() : data.getAttributes();
  }
}

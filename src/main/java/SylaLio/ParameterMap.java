package SylaLio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values, looked up by name in any case, in the order they were first set. A name may hold
 * several values (count, get(name, i), add); get and set work on the first. Rows, operation items
 * and settings are all ParameterMaps.
 */
public class ParameterMap {

  private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
  private final HashMap<String, ArrayList<Object>> values = new HashMap<String, ArrayList<Object>>();

  public ParameterMap() {
  }

  /**
   * The value of name, as text, or null.
   */
  public String get(String name) {
    return get(name, 0);
  }

  public String get(String name, int index) {
    Object v = getObject(name, index);
    return v == null ? null : v.toString();
  }

  /**
   * The same as get.
   */
  public String getValue(String name) {
    return get(name);
  }

  public Object getObject(String name) {
    return getObject(name, 0);
  }

  private Object getObject(String name, int index) {
    ArrayList<Object> list = values.get(name.toLowerCase());
    return list == null || index >= list.size() ? null : list.get(index);
  }

  public int count(String name) {
    ArrayList<Object> list = values.get(name.toLowerCase());
    return list == null ? 0 : list.size();
  }

  public boolean containsKey(String name) {
    return values.containsKey(name.toLowerCase());
  }

  /**
   * Replaces every value of name with this one.
   */
  public void set(String name, String value) {
    setObject(name, value);
  }

  /**
   * The same as set.
   */
  public void put(String name, String value) {
    setObject(name, value);
  }

  public void setObject(String name, Object value) {
    ArrayList<Object> list = new ArrayList<Object>();
    list.add(value);
    String key = name.toLowerCase();
    if (!names.containsKey(key)) {
      names.put(key, name);
    }
    values.put(key, list);
  }

  /**
   * Adds a further value of name after those it has.
   */
  public void add(String name, String value) {
    if (!containsKey(name)) {
      set(name, value);
    } else {
      values.get(name.toLowerCase()).add(value);
    }
  }

  public void remove(String name) {
    names.remove(name.toLowerCase());
    values.remove(name.toLowerCase());
  }

  /**
   * The names, as first set, in order.
   */
  public String[] getAttributeNames() {
    return names.values().toArray(new String[0]);
  }

  /**
   * The first value of each name, under its lower-case name.
   */
  public HashMap<String, String> toHashMap() {
    HashMap<String, String> m = new HashMap<String, String>();
    for (Map.Entry<String, String> e : names.entrySet()) {
      m.put(e.getKey(), get(e.getKey()));
    }
    return m;
  }

  /**
   * The same as toHashMap.
   */
  public HashMap<String, String> toRowCache() {
    return toHashMap();
  }

  /**
   * The same as toHashMap.
   */
  public HashMap<String, String> getEntries() {
    return toHashMap();
  }
}

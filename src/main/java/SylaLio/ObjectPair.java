package SylaLio;

import java.util.AbstractMap;

/**
 * Two objects held together, as a map entry.
 */
class ObjectPair extends AbstractMap.SimpleEntry<Object, Object> {

  public ObjectPair(Object key, Object value) {
    super(key, value);
  }
}

package SylaLio;

/**
 * ObjectPair under the name keyed bindings use.
 */
class KeyedEntry extends ObjectPair {

  public KeyedEntry(Object key, Object value) {
    super(key, value);
  }
}

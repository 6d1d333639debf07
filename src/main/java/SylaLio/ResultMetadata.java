package SylaLio;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The entries of a result's metadata, by column name; "*" holds those that stand for any column.
 */
class ResultMetadata {

  private final Hashtable<String, Vector> entries = new Hashtable<String, Vector>();

  void add(String name, Object entry) {
    entries.computeIfAbsent(name, k -> new Vector()).add(entry);
  }

  /**
   * The entries of name, empty when it has none.
   */
  Vector find(String name) {
    Vector v = entries.get(name);
    return v == null ? new Vector() : v;
  }

  int count(String name) {
    return find(name).size();
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * One sync block: a TableSpec for each of its before/after pairs.
 */
class SyncBlock {

  /**
   * The spec the open pair fills; null between pairs.
   */
  TableSpec spec;

  final List<TableSpec> specs = new ArrayList<TableSpec>();

  /**
   * A new spec, kept in specs.
   */
  TableSpec createSpec() {
    TableSpec s = new TableSpec();
    specs.add(s);
    return s;
  }
}

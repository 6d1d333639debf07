package SylaLio;

import java.util.List;

/**
 * The key columns a condition fixes and the values it admits for them.
 */
class CompoundIndex {

  final List<String> columns;
  final List<SqlExpression> values;

  CompoundIndex(List<String> columns, List<SqlExpression> values) {
    this.columns = columns;
    this.values = values;
  }
}

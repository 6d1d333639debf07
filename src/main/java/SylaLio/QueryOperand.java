package SylaLio;

/**
 * The operand of a criterion.
 */
public interface QueryOperand {

  /**
   * The name (or alias) of the table the operand reads; null for the query's own table.
   */
  String getTable();
}

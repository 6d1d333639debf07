package SylaLio;

/**
 * One side of a comparison being pushed down: the table's column, and the text that goes to the
 * service (the column's internal name, or the literal's text).
 */
public class Operand {

  public ColumnDescriptor column;
  public String value;

  public Operand() {
  }
}

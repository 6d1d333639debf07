package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What one run of an operation sees: the connection, its item, attributes such as the page
 * provider, and the rows it outputs. The current row is the one flush emits.
 */
public class ExecutionContext {

  private final ConnectionContext connection;
  private final OperationItem item;
  private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
  private final List<ParameterMap> rows;
  private ParameterMap current = new ParameterMap();

  public ExecutionContext(ConnectionContext connection, List<ParameterMap> rows) {
    this.connection = connection;
    this.rows = rows;
    this.item = new OperationItem(this);
  }

  public ConnectionContext getConnection() {
    return connection;
  }

  public OperationItem getItem() {
    return item;
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    if (value == null) {
      attributes.remove(name);
    } else {
      attributes.put(name, value);
    }
  }

  /**
   * The row being built or handled.
   */
  public ParameterMap getParameters() {
    return current;
  }

  public void setCurrent(ParameterMap row) {
    current = row;
  }

  /**
   * Outputs the current row.
   */
  public void emitRow() {
    emit(current);
    current = new ParameterMap();
  }

  /**
   * The same as emitRow.
   */
  public void flush() {
    emitRow();
  }

  public void emit(ParameterMap row) {
    rows.add(row);
  }

  public List<ParameterMap> getRows() {
    return rows;
  }

  /**
   * The input of that name, in any case: the item's value, or null.
   */
  public String getInput(String name) {
    return item.get(name);
  }

  /**
   * Sets a value of the output row, which is the current row.
   */
  public void setOutput(String name, String value) {
    current.set(name, value);
  }

  /**
   * The same as emitRow.
   */
  public void submit() {
    emitRow();
  }
}

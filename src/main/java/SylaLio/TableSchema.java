package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A table or procedure as its script describes it: the attributes of its info element and of its
 * rsb:set elements, its columns (attr), inputs and outputs, and the op that each method block
 * pushes or calls. A bare push or call outside method blocks serves every method.
 */
public class TableSchema {

  private final String name;
  private final Hashtable<String, String> attributes = new Hashtable<String, String>();
  private final List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
  private final List<ColumnDescriptor> inputs = new ArrayList<ColumnDescriptor>();
  private final List<ColumnDescriptor> outputs = new ArrayList<ColumnDescriptor>();
  private final Hashtable<String, String> ops = new Hashtable<String, String>();
  private String defaultOp;

  public TableSchema(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * The attribute of the table, such as other:allowsfiltering or Resource, or "" when absent.
   */
  public String get(String attribute) {
    String v = attributes.get(attribute.toLowerCase());
    return v == null ? "" : v;
  }

  public void set(String attribute, String value) {
    attributes.put(attribute.toLowerCase(), value);
  }

  public List<ColumnDescriptor> getColumns() {
    return columns;
  }

  public List<ColumnDescriptor> getInputs() {
    return inputs;
  }

  public List<ColumnDescriptor> getOutputs() {
    return outputs;
  }

  /**
   * The column of that name, in any case, or null.
   */
  public ColumnDescriptor getColumn(String columnName) {
    for (ColumnDescriptor c : columns) {
      if (c.getName().equalsIgnoreCase(columnName)) {
        return c;
      }
    }
    return null;
  }

  public boolean hasColumn(String columnName) {
    return getColumn(columnName) != null;
  }

  /**
   * The attribute of the column of that name, or null.
   */
  public String getColumnAttribute(String columnName, String attribute) {
    ColumnDescriptor c = getColumn(columnName);
    return c == null ? null : c.getAttribute(attribute);
  }

  public void setOp(String method, String op) {
    if (method == null) {
      defaultOp = op;
    } else {
      ops.put(method.toUpperCase(), op);
    }
  }

  /**
   * The op for GET, POST, MERGE or DELETE, or the bare op; null when the script has neither.
   */
  public String getOp(String method) {
    String op = ops.get(method.toUpperCase());
    return op != null ? op : defaultOp;
  }
}

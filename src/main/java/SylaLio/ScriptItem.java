package SylaLio;

/**
 * The item of a script: the operation's item, its values read and written as attributes. push
 * outputs a copy of its values as a row.
 */
public class ScriptItem extends OperationItem {

  public ScriptItem(ExecutionContext context) {
    super(context);
  }

  public String getAttribute(String name) {
    return get(name);
  }

  public void setAttribute(String name, String value) {
    set(name, value);
  }

  public void push() {
    ParameterMap row = new ParameterMap();
    for (String n : getAttributeNames()) {
      row.set(n, get(n));
    }
    getContext().emit(row);
  }
}

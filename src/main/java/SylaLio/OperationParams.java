package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * ExecutionContext under the name of the operations run with Operation.run. Its inputs are its
 * item's values.
 */
public class OperationParams extends ExecutionContext {

  public OperationParams(ConnectionContext connection, List<ParameterMap> rows) {
    super(connection, rows);
  }

  /**
   * The same as getInput.
   */
  public String get(String name) {
    return getInput(name);
  }

  /**
   * The inputs' names, lower case.
   */
  public Names names() {
    Names names = new Names();
    for (String name : getItem().getAttributeNames()) {
      names.add(name.toLowerCase());
    }
    return names;
  }

  /**
   * Forgets the inputs.
   */
  public void reset() {
    for (String name : getItem().getAttributeNames()) {
      getItem().remove(name);
    }
  }

  /**
   * The same as submit: outputs the current row.
   */
  public void commitItem() {
    submit();
  }

  /**
   * Names whose toArray is a String[].
   */
  public static class Names extends ArrayList<String> {

    @Override
    public String[] toArray() {
      return toArray(new String[0]);
    }
  }
}

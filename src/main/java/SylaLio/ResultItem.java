package SylaLio;

/**
 * An item of a service's answer as an ItemHandler takes it: a copy of the row.
 */
public class ResultItem extends ParameterMap {

  public ResultItem(ParameterMap row) {
    for (String name : row.getAttributeNames()) {
      setObject(name, row.getObject(name));
    }
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed statement and its ? markers, in text order (subqueries included).
 */
public abstract class SqlStatement {

  List<ParameterExpression> parameters = new ArrayList<>();

  public int getParameterCount() {
    return parameters.size();
  }

  /**
   * Binds the marker at index, counted from 0.
   */
  public void setParameter(int index, Object value) {
    parameters.get(index).setValue(value);
  }
}

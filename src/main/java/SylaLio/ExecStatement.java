package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * EXEC or EXECUTE procedure [name = value, ...]; the i-th value goes to the i-th name.
 */
public class ExecStatement extends SqlStatement {

  String procedureName;
  final List<String> parameterNames = new ArrayList<>();
  final List<SqlExpression> values = new ArrayList<>();

  public String getProcedureName() {
    return procedureName;
  }

  public List<String> getParameterNames() {
    return parameterNames;
  }

  public List<SqlExpression> getValues() {
    return values;
  }
}

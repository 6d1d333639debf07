package SylaLio;

import java.util.List;

/**
 * ExecutionContext under the name some files use.
 */
public class ExecContext extends ExecutionContext {

  public ExecContext(ConnectionContext connection, List<ParameterMap> rows) {
    super(connection, rows);
  }
}

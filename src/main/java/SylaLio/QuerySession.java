package SylaLio;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement a DataConnection has prepared, to run once or more.
 */
public class QuerySession {

  private final PreparedStatement statement;

  public QuerySession(PreparedStatement statement) {
    this.statement = statement;
  }

  public PreparedStatement getStatement() {
    return statement;
  }

  public void close() throws SQLException {
    statement.close();
  }
}

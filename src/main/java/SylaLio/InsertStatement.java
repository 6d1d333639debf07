package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * INSERT INTO table (columns) VALUES (values); the i-th value goes to the i-th column.
 */
public class InsertStatement extends SqlStatement {

  String tableName;
  final List<String> columns = new ArrayList<>();
  final List<SqlExpression> values = new ArrayList<>();

  public String getTableName() {
    return tableName;
  }

  public List<String> getColumns() {
    return columns;
  }

  public List<SqlExpression> getValues() {
    return values;
  }
}

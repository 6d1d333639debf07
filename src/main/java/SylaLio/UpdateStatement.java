package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * UPDATE table SET column = value, ... [WHERE ...]; the i-th value goes to the i-th column.
 */
public class UpdateStatement extends SqlStatement {

  String tableName;
  final List<String> columns = new ArrayList<>();
  final List<SqlExpression> values = new ArrayList<>();
  SqlExpression where;

  public String getTableName() {
    return tableName;
  }

  public List<String> getColumns() {
    return columns;
  }

  public List<SqlExpression> getValues() {
    return values;
  }

  public SqlExpression getWhere() {
    return where;
  }
}

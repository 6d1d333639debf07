package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT [DISTINCT] items [FROM [schema.]table [alias]] [WHERE ...] [ORDER BY ...] [LIMIT n]
 * [OFFSET m].
 */
public class Query extends SqlStatement {

  boolean distinct;
  final List<NamedExpression> columns = new ArrayList<>();
  String schemaName;
  String tableName;
  String tableAlias;
  SqlExpression where;
  final List<OrderItem> orderBy = new ArrayList<>();
  SqlExpression limit;
  SqlExpression offset;

  /**
   * The select items; "*" is a ColumnReference named "*".
   */
  public List<NamedExpression> getColumns() {
    return columns;
  }

  public boolean isDistinct() {
    return distinct;
  }

  /**
   * The schema before the table's dot, or null.
   */
  public String getSchemaName() {
    return schemaName;
  }

  /**
   * The table's unquoted name, or null for a SELECT without FROM.
   */
  public String getTableName() {
    return tableName;
  }

  public String getTableAlias() {
    return tableAlias;
  }

  public SqlExpression getWhere() {
    return where;
  }

  public List<OrderItem> getOrderBy() {
    return orderBy;
  }

  /**
   * A Literal or a ParameterExpression, or null.
   */
  public SqlExpression getLimit() {
    return limit;
  }

  /**
   * A Literal or a ParameterExpression, or null.
   */
  public SqlExpression getOffset() {
    return offset;
  }
}

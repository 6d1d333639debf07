package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * name(arguments), with an optional IGNORE NULLS and OVER (PARTITION BY ... ORDER BY ...). The
 * argument of COUNT(*) is a ColumnReference named "*".
 */
public class FunctionCall extends NamedExpression {

  private final ExpressionList<Expression> arguments;
  boolean over;
  boolean ignoreNulls;
  final List<SqlExpression> partitionBy = new ArrayList<>();
  final List<OrderItem> overOrderBy = new ArrayList<>();

  public FunctionCall(String name, ExpressionList<Expression> arguments) {
    this(name, null, arguments);
  }

  public FunctionCall(String name, String alias, ExpressionList<Expression> arguments) {
    super(name, alias, null);
    this.arguments = arguments;
  }

  public ExpressionList<Expression> getArguments() {
    return arguments;
  }

  /**
   * True when the call has an OVER clause.
   */
  public boolean hasOver() {
    return over;
  }

  public boolean isIgnoreNulls() {
    return ignoreNulls;
  }

  public List<SqlExpression> getPartitionBy() {
    return partitionBy;
  }

  /**
   * The ORDER BY items inside OVER (...).
   */
  public List<OrderItem> getOverOrderBy() {
    return overOrderBy;
  }
}

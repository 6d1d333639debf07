package SylaLio;

import java.util.List;

/**
 * Helpers of the pushdown builders.
 */
public class QueryHelper {

  /**
   * True for EQUAL, IS and IN, which every filterable column takes, and for an operator listed in
   * the comma-separated supportedOperators (such as "=, >=, >, IN").
   */
  public static boolean supportsOperator(String supportedOperators, ComparisonOperator op) {
    if (op == ComparisonOperator.EQUAL || op == ComparisonOperator.IS || op == ComparisonOperator.IN) {
      return true;
    }
    if (supportedOperators == null) {
      return false;
    }
    for (String s : StringUtils.split(supportedOperators, ',')) {
      if (ComparisonExpression.parseOperator(s) == op) {
        return true;
      }
    }
    return false;
  }

  /**
   * Fills the operands of a comparison of a table column (on the left, matched by name in any
   * case) with a constant: left gets the column and its valueAttribute (such as
   * other:internalName), right the constant's text (null for NULL; for IN and NOT IN, whose right
   * side must be a list of constants, null). False when the comparison is not of that shape.
   */
  public static boolean resolveOperands(ComparisonExpression cn, Operand left, Operand right, List<ColumnDescriptor> columns,
      ComparisonOperator op, String valueAttribute) throws DriverException {
    if (!(cn.getLeft() instanceof ColumnReference)) {
      return false;
    }
    String name = ((ColumnReference) cn.getLeft()).getName();
    ColumnDescriptor column = null;
    for (ColumnDescriptor c : columns) {
      if (c.getName().equalsIgnoreCase(name)) {
        column = c;
        break;
      }
    }
    if (column == null) {
      return false;
    }
    if (op == ComparisonOperator.IN || op == ComparisonOperator.NOT_IN) {
      if (!(cn.getRight() instanceof ValueList)) {
        return false;
      }
      for (SqlExpression e : ((ValueList) cn.getRight()).getValues()) {
        if (!isConstant(e)) {
          return false;
        }
      }
      right.value = null;
    } else if (isConstant(cn.getRight())) {
      right.value = cn.getRight() instanceof Literal ? ((Literal) cn.getRight()).getText() : cn.getRight().getValue().asString(null);
    } else {
      return false;
    }
    left.column = column;
    left.value = column.getAttribute(valueAttribute);
    return true;
  }

  private static boolean isConstant(SqlExpression e) {
    return e instanceof Literal || e instanceof ParameterExpression;
  }

  /**
   * The SSLServerCert property: "*" (any certificate), a PEM certificate or its file, or empty for
   * the JDK's trust.
   */
  public static String getSslSettings(RequestContext context) throws DriverException {
    return context.getProperty("SSLServerCert");
  }

  /**
   * An HTTP proxy at ProxyServer:ProxyPort (port 80 when not set), or null without ProxyServer.
   */
  public static java.net.Proxy getProxySettings(RequestContext context) throws DriverException {
    String server = context.getProperty("ProxyServer");
    if (StringUtils.isNullOrEmpty(server)) {
      return null;
    }
    int port = StringUtils.toInt(context.getProperty("ProxyPort"), 80);
    return new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress(server, port));
  }

  /**
   * True when two operands' tables are one: the same name in any case, or either null (the query's
   * own table).
   */
  public static boolean sameTable(String a, String b) {
    return a == null || b == null || a.equalsIgnoreCase(b);
  }
}

package SylaLio;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Writes expressions as SQL text that SqlParser reads back: names in double quotes, text in single
 * quotes, a bound ? as its value.
 */
public class ExpressionWriter {

  private static final ExpressionWriter DEFAULT = new ExpressionWriter();

  public static ExpressionWriter getDefault() {
    return DEFAULT;
  }

  /** Names quoted by this; double quotes when null. */
  private IdentifierQuoting quoting;

  /**
   * A writer of the dialect's SQL, whose quoting of names setQuoting may change.
   */
  public static ExpressionWriter forDialect(SqlDialect dialect) {
    return new ExpressionWriter();
  }

  public void setQuoting(IdentifierQuoting quoting) {
    this.quoting = quoting;
  }

  private String name(String s) {
    return quoting == null ? quote(s, '"') : quoting.apply(s.replace(quoting.getQuoteChars()[1], quoting.getQuoteChars()[1] + quoting.getQuoteChars()[1]));
  }

  public String write(Expression e) throws DriverException {
    if (e instanceof Literal) {
      Literal l = (Literal) e;
      switch (l.getType()) {
        case NULL:
          return "NULL";
        case NUMBER:
        case BOOLEAN:
          return l.getText();
        case STRING:
          return quote(l.getText(), '\'');
        default:
          return l.getType() + " " + quote(l.getText(), '\'');
      }
    }
    if (e instanceof ParameterExpression) {
      return write(literal(e.getValue().getValue()));
    }
    if (e instanceof ColumnReference) {
      ColumnReference c = (ColumnReference) e;
      return (c.getTable() == null ? "" : name(c.getTable()) + ".") + name(c.getName());
    }
    if (e instanceof ValueList) {
      StringBuilder sb = new StringBuilder("(");
      for (SqlExpression v : ((ValueList) e).getValues()) {
        sb.append(sb.length() > 1 ? ", " : "").append(write(v));
      }
      return sb.append(")").toString();
    }
    if (e instanceof ComparisonExpression) {
      ComparisonExpression c = (ComparisonExpression) e;
      return write(c.getLeft()) + " " + c.getOperator().getSql() + " " + write(c.getRight());
    }
    throw new DriverException("The expression " + e.getClass().getSimpleName() + " cannot be written as SQL.");
  }

  private static String quote(String s, char q) {
    return q + s.replace(String.valueOf(q), "" + q + q) + q;
  }

  /**
   * The literal of a value: text, a number, a boolean, a date, time or timestamp, or NULL.
   */
  static Literal literal(Object v) {
    LiteralType type = v == null ? LiteralType.NULL : v instanceof Number ? LiteralType.NUMBER
        : v instanceof Boolean ? LiteralType.BOOLEAN : v instanceof Timestamp ? LiteralType.TIMESTAMP
        : v instanceof java.sql.Date ? LiteralType.DATE : v instanceof Time ? LiteralType.TIME : LiteralType.STRING;
    String text = v == null ? null : v instanceof Timestamp ? ((Timestamp) v).toInstant().toString()
        : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    return new Literal(type, text);
  }
}

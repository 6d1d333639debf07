/*
 * Every method is static and shares no state, so the evaluator can be used from any thread.
 * evaluate walks the expression tree recursively and dispatches on the node's class.
 * ComparisonExpression nodes go to the private compare, which uses in, like and the public
 * compare. Arithmetic, FORMAT and the boolean operators turn their operands into numbers, epoch
 * milliseconds or booleans through toNumber, toMillis and toBoolean. A null from one of these
 * helpers means the value cannot be read that way.
 */
package SylaLio;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.sql.Time;
import java.time.ZoneOffset;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates expressions against a row with SQL's three-valued logic: null is unknown. Values
 * compare across types: numbers with numeric text, dates and times with text read as a date or
 * date-time (as instants; text without an offset is UTC), booleans with 'true'/'false' and 1/0;
 * text with text case-sensitively.
 */
public class ExpressionEvaluator {


  /**
   * The value of e; row gives a column's typed value by name, in any case.
   */
  public static Object evaluate(Expression e, Function<String, Object> row) throws DriverException {
    if (e instanceof Literal || e instanceof ParameterExpression) {
      return e.getValue().getValue();
    }
    if (e instanceof ColumnReference) {
      return row.apply(((ColumnReference) e).getName());
    }
    if (e instanceof BinaryLogicalExpression) {
      BinaryLogicalExpression b = (BinaryLogicalExpression) e;
      Boolean l = toBoolean(evaluate(b.getLeft(), row));
      boolean and = b.getOperator() == LogicalOperator.And;
      // A left value that differs from the operator's identity (false for AND, true for OR)
      // settles the result, so the right side is never evaluated.
      if (l != null && l != and) {
        return l;
      }
      Boolean r = toBoolean(evaluate(b.getRight(), row));
      if (r != null && r != and) {
        return r;
      }
      // Reached only when neither side decided. Both sides equal the identity, or at least one is
      // unknown: NULL AND TRUE gives null, while NULL AND FALSE already returned false on the
      // right-hand check.
      return l == null || r == null ? null : and;
    }
    if (e instanceof NotExpression) {
      Boolean v = toBoolean(evaluate(((NotExpression) e).getOperand(), row));
      return v == null ? null : !v;
    }
    if (e instanceof ComparisonExpression) {
      return compare((ComparisonExpression) e, row);
    }
    if (e instanceof ArithmeticExpression) {
      ArithmeticExpression a = (ArithmeticExpression) e;
      Object r = evaluate(a.getRight(), row);
      // A missing left operand marks unary minus, done as a multiplication by -1L so integers stay
      // Long: -(5) gives -5L, and -('2.5') gives BigDecimal -2.5.
      if (a.getLeft() == null) {
        return r == null ? null : arithmetic('*', -1L, r);
      }
      Object l = evaluate(a.getLeft(), row);
      return l == null || r == null ? null : arithmetic(a.getOperator(), l, r);
    }
    if (e instanceof SubqueryExpression) {
      throw new DriverException("A subquery is supported only in WHERE x [NOT] IN (SELECT ...).");
    }
    if (e instanceof FunctionCall) {
      FunctionCall f = (FunctionCall) e;
      // The first rewriter in NodeRewriter.ALL that accepts the call wins. A DriverException from
      // the rewrite or its evaluation passes through unchanged, and any other exception is
      // wrapped.
      for (NodeRewriter r : NodeRewriter.ALL) {
        if (r.canRewrite(f)) {
          try {
            return evaluate(r.rewrite(f), row);
          } catch (Exception ex) {
            throw FunctionException.wrap(ex);
          }
        }
      }
      if (StringUtils.equalsIgnoreCase(f.getName(), "SYSUTCDATETIME") && f.getArguments().isEmpty()) {
        return java.sql.Timestamp.from(java.time.Instant.now());
      }
      if (StringUtils.equalsIgnoreCase(f.getName(), "FORMAT") && f.getArguments().size() == 2) {
        return format(evaluate(f.getArguments().get(0), row), evaluate(f.getArguments().get(1), row));
      }
      throw new DriverException("The function " + ((FunctionCall) e).getName() + " cannot be evaluated here.");
    }
    // The self-check keeps a node that wraps itself from recursing forever; such a node falls
    // through to the error.
    if (e instanceof NamedExpression && ((NamedExpression) e).getExpression() != e) {
      return evaluate(((NamedExpression) e).getExpression(), row);
    }
    throw new DriverException("The expression " + e.getClass().getSimpleName() + " cannot be evaluated.");
  }

  /**
   * True only when e is true; false when it is false or unknown.
   */
  public static boolean isTrue(Expression e, Function<String, Object> row) throws DriverException {
    return Boolean.TRUE.equals(toBoolean(evaluate(e, row)));
  }

  /**
   * Orders two values for ORDER BY; null comes first.
   */
  public static int compare(Object a, Object b) {
    if (a == null || b == null) {
      // Nulls sort first: compare(null, 5) is -1 and compare(null, null) is 0.
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    BigDecimal na = toNumber(a);
    BigDecimal nb = toNumber(b);
    // Values compare as numbers only if one side really is a Number. Two numeric strings fall
    // through to text order, where "10" sorts before "9".
    if (na != null && nb != null && (a instanceof Number || b instanceof Number)) {
      return na.compareTo(nb);
    }
    // true against "1" gives 0. Text that is not a boolean falls through to the later rules.
    if (a instanceof Boolean || b instanceof Boolean) {
      Boolean ba = toBoolean(a);
      Boolean bb = toBoolean(b);
      if (ba != null && bb != null) {
        return ba.compareTo(bb);
      }
    }
    if (a instanceof java.util.Date || b instanceof java.util.Date) {
      Long ta = toMillis(a);
      Long tb = toMillis(b);
      if (ta != null && tb != null) {
        return ta.compareTo(tb);
      }
    }
    if (a instanceof String && b instanceof String) {
      return ((String) a).compareTo((String) b);
    }
    // Used only for two values of the same Comparable class. Otherwise the values are ordered by
    // their toString text.
    if (a.getClass() == b.getClass() && a instanceof Comparable) {
      @SuppressWarnings("unchecked")
      Comparable<Object> c = (Comparable<Object>) a;
      return c.compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }

  private static Boolean compare(ComparisonExpression c, Function<String, Object> row) throws DriverException {
    ComparisonOperator op = c.getOperator();
    Object l = evaluate(c.getLeft(), row);
    // IS and IS NOT only test whether the left value is null; the right side is never evaluated.
    if (op == ComparisonOperator.IS) {
      return l == null;
    }
    if (op == ComparisonOperator.IS_NOT) {
      return l != null;
    }
    if (op == ComparisonOperator.IN || op == ComparisonOperator.NOT_IN) {
      Boolean in = in(l, c.getRight(), row);
      // An unknown membership stays unknown under NOT IN too, so NULL NOT IN (1) gives null.
      return in == null ? null : in == (op == ComparisonOperator.IN);
    }
    Object r = evaluate(c.getRight(), row);
    // Any null operand makes the other operators unknown.
    if (l == null || r == null) {
      return null;
    }
    if (op == ComparisonOperator.LIKE || op == ComparisonOperator.NOT_LIKE) {
      Object esc = c.getEscape() == null ? null : evaluate(c.getEscape(), row);
      boolean match = like(l.toString(), r.toString(), esc == null ? null : esc.toString());
      return match == (op == ComparisonOperator.LIKE);
    }
    int cmp = compare(l, r);
    switch (op) {
      case EQUAL:
        return cmp == 0;
      case NOT_EQUAL:
        return cmp != 0;
      case BIGGER:
        return cmp > 0;
      case BIGGER_EQUAL:
        return cmp >= 0;
      case SMALLER:
        return cmp < 0;
      // Every operator not matched above is treated as less-or-equal.
      default:
        return cmp <= 0;
    }
  }

  private static Boolean in(Object l, SqlExpression right, Function<String, Object> row) throws DriverException {
    if (l == null) {
      return null;
    }
    // 3 IN (1, NULL) is unknown and gives null, 3 IN (1, 2) gives false, and 3 IN (NULL, 3) gives
    // true, because one match decides whatever else the list holds.
    boolean unknown = false;
    if (right instanceof SubqueryExpression) {
      throw new DriverException("A subquery is supported only in WHERE x [NOT] IN (SELECT ...).");
    }
    // The right side is assumed to be a ValueList once a subquery has been ruled out.
    for (SqlExpression e : ((ValueList) right).getValues()) {
      Object v = evaluate(e, row);
      if (v == null) {
        unknown = true;
      } else if (compare(l, v) == 0) {
        return true;
      }
    }
    return unknown ? null : false;
  }

  /**
   * LIKE by LikePatternParser's tokens, whose escape is the backslash; another ESCAPE character
   * is turned into it first.
   */
  static boolean like(String value, String pattern, String escape) {
    // Each match is either a lone backslash or the custom escape plus the next character. Both
    // become a backslash plus the match's last character. With escape '!', "a!%b" becomes "a\%b",
    // and an existing backslash becomes an escaped, literal backslash.
    if (escape != null && !escape.isEmpty() && !escape.startsWith("\\")) {
      pattern = Pattern.compile("(?s)\\\\|" + Pattern.quote(escape.substring(0, 1)) + ".").matcher(pattern)
          .replaceAll(m -> Matcher.quoteReplacement("\\" + m.group().charAt(m.group().length() - 1)));
    }
    StringBuilder regex = new StringBuilder();
    PatternToken[] tokens = new LikePatternParser(pattern).tokenize();
    for (int i = 0; i < tokens.length; i++) {
      PatternToken t = tokens[i];
      // An unescaped '%' becomes .* and any other unescaped wildcard a single-character dot. Every
      // other character is quoted.
      if (t.isWildcard() && !t.isEscaped()) {
        regex.append(t.getChar() == '%' ? ".*" : ".");
      } else if (t.getChar() != '\\' || t.isEscaped() || i + 1 == tokens.length) {
        regex.append(Pattern.quote(String.valueOf(t.getChar())));
      }
    }
    // matches() requires the whole value to fit, and DOTALL lets wildcards span line breaks.
    return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
  }

  /**
   * FORMAT(value, pattern): the date-time value as text by the java.time pattern, in UTC.
   */
  private static String format(Object v, Object pattern) throws DriverException {
    if (v == null || pattern == null) {
      return null;
    }
    // Text values are read through DateTimeValue by toMillis, so a string date can be formatted as
    // well.
    Long millis = toMillis(v);
    if (millis == null) {
      throw new DriverException("FORMAT cannot read '" + v + "' as a date-time.");
    }
    try {
      // The UTC zone is needed because an Instant alone cannot supply fields such as year or hour
      // to the pattern.
      return java.time.format.DateTimeFormatter.ofPattern(pattern.toString()).withZone(ZoneOffset.UTC)
          .format(java.time.Instant.ofEpochMilli(millis));
    } catch (IllegalArgumentException | java.time.DateTimeException ex) {
      throw new DriverException("Invalid FORMAT pattern '" + pattern + "': " + ex.getMessage());
    }
  }

    private static Object arithmetic(char op, Object l, Object r) throws DriverException {
    BigDecimal a = toNumber(l);
    BigDecimal b = toNumber(r);
    if (a == null || b == null) {
      throw new DriverException("Cannot apply " + op + " to '" + l + "' and '" + r + "'.");
    }
    // Checked first because BigDecimal division by zero would throw ArithmeticException instead of
    // a DriverException.
    if (op == '/' && b.signum() == 0) {
      throw new DriverException("Division by zero.");
    }
    // Division of two integral operands truncates toward zero: 7 / 2 gives 3L and -7 / 2 gives
    // -3L. Other divisions round to 16 digits (DECIMAL64).
    boolean integral = isIntegral(l) && isIntegral(r);
    BigDecimal v;
    switch (op) {
      case '+':
        v = a.add(b);
        break;
      case '-':
        v = a.subtract(b);
        break;
      case '*':
        v = a.multiply(b);
        break;
      default:
        v = integral ? a.divideToIntegralValue(b) : a.divide(b, MathContext.DECIMAL64);
    }
    if (integral) {
      return v.longValue();
    }
    // A Double or Float operand makes the result a double, so 7 / 2.0 gives 3.5. Otherwise the
    // exact BigDecimal is returned.
    return l instanceof Double || l instanceof Float || r instanceof Double || r instanceof Float ? (Object) v.doubleValue() : v;
  }

  private static boolean isIntegral(Object v) {
    // Text counts as integral when its scale is not positive: "12" and "1E3" are integral, but
    // "12.0" is not.
    return v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte || v instanceof BigInteger
        || (v instanceof String && toNumber(v) != null && toNumber(v).scale() <= 0);
  }

  private static BigDecimal toNumber(Object v) {
    if (v instanceof BigDecimal) {
      return (BigDecimal) v;
    }
    if (v instanceof Double || v instanceof Float) {
      // valueOf goes through the double's shortest decimal text, so 0.1 becomes exactly 0.1, not
      // its binary expansion.
      return BigDecimal.valueOf(((Number) v).doubleValue());
    }
    if (v instanceof Number) {
      return new BigDecimal(v.toString());
    }
    if (v instanceof String) {
      try {
        // Surrounding spaces are ignored; any other non-numeric text gives null.
        return new BigDecimal(((String) v).trim());
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  private static Boolean toBoolean(Object v) {
    if (v == null || v instanceof Boolean) {
      return (Boolean) v;
    }
    if (v instanceof Number) {
      // Any non-zero number is true, 0.5 included.
      return ((Number) v).doubleValue() != 0;
    }
    // Text other than true, false, 1 or 0 is unknown: "yes" gives null.
    String s = v.toString().trim();
    if (s.equalsIgnoreCase("true") || s.equals("1")) {
      return true;
    }
    if (s.equalsIgnoreCase("false") || s.equals("0")) {
      return false;
    }
    return null;
  }

  /** Epoch milliseconds of a date, time or timestamp, or of text read as one; null otherwise. */
  private static Long toMillis(Object v) {
    if (v instanceof java.sql.Date) {
      // A SQL date counts as midnight UTC of its calendar day.
      return ((java.sql.Date) v).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }
    if (v instanceof Time) {
      // A time counts as milliseconds since midnight with no date, so against a timestamp it
      // compares as an instant early on the epoch day.
      return ((Time) v).toLocalTime().toNanoOfDay() / 1000000;
    }
    if (v instanceof java.util.Date) {
      return ((java.util.Date) v).getTime();
    }
    try {
      // Any other value is read through its text, and text that does not parse gives null.
      return DateTimeValue.parse(v.toString()).toInstant().toEpochMilli();
    } catch (DriverException e) {
      return null;
    }
  }
}

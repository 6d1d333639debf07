package SylaLio;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;

/**
 * A constant as written in the SQL text: 'text', 12, 1.5, TRUE, NULL, DATE '2026-01-05',
 * TIME '10:00:00' or TIMESTAMP '2026-01-05 10:00:00'.
 */
public class Literal extends SqlExpression {

  private final LiteralType type;
  private final String text;

  /**
   * text is the literal without quotes ("true"/"false" for booleans, null for NULL).
   */
  public Literal(LiteralType type, String text) {
    this.type = type;
    this.text = text;
  }

  public LiteralType getType() {
    return type;
  }

  public String getText() {
    return text;
  }

  /**
   * The text, or def when it is null.
   */
  public String valueOrDefault(String def) {
    return text == null ? def : text;
  }

  @Override
  public boolean isConstant() {
    return true;
  }

  @Override
  public Literal getLiteral() {
    return this;
  }

  /**
   * The typed value: String, Long or BigDecimal, Boolean, null, java.sql.Date, Time or Timestamp
   * (a timestamp without an offset is read as UTC).
   */
  @Override
  public Value getValue() throws DriverException {
    Object v;
    try {
      switch (type) {
        case NUMBER:
          v = number(text);
          break;
        case BOOLEAN:
          v = Boolean.valueOf(text);
          break;
        case NULL:
          v = null;
          break;
        case DATE:
          v = Date.valueOf(LocalDate.parse(text.trim()));
          break;
        case TIME:
          v = Time.valueOf(LocalTime.parse(text.trim()));
          break;
        case TIMESTAMP:
          v = Timestamp.from(DateTimeValue.parse(text).toInstant());
          break;
        default:
          v = text;
      }
    } catch (DateTimeParseException e) {
      throw new DriverException("Invalid " + type + " literal '" + text + "'.");
    }
    return () -> v;
  }

  private static Object number(String text) {
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      return new BigDecimal(text);
    }
  }
}

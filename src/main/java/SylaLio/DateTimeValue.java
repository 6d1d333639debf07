package SylaLio;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/**
 * A point in time read from text: "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss[.fff]]" or
 * "yyyy-MM-ddTHH:mm[:ss[.fff]]", optionally followed by Z, +hh:mm or +hhmm. Text without an offset
 * is read as UTC, and format writes UTC. A value read from null holds no time: format gives null.
 */
public class DateTimeValue {

  private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
      .append(DateTimeFormatter.ISO_LOCAL_DATE)
      .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME)
      .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
      .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
      .optionalEnd()
      .toFormatter();

  private Instant instant;
  /** 0 unspecified, 1 UTC, 2 local. */
  private int kind;

  private DateTimeValue(Instant instant) {
    this.instant = instant;
  }

  /**
   * The time of these UTC fields.
   */
  public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int nanos) {
    this(LocalDateTime.of(year, month, day, hour, minute, second, nanos).toInstant(ZoneOffset.UTC));
  }

  /**
   * Reads text; local reads text without an offset in the JVM's time zone instead of UTC, and
   * withTime false cuts the value to the start of its (UTC) day.
   */
  public static DateTimeValue fromString(String text, boolean local, boolean withTime) throws DriverException {
    if (text == null) {
      return new DateTimeValue(null);
    }
    String s = text.trim();
    if (s.length() > 10 && s.charAt(10) == ' ') {
      s = s.substring(0, 10) + 'T' + s.substring(11);
    }
    ZoneId zone = local ? ZoneId.systemDefault() : ZoneOffset.UTC;
    Instant instant;
    try {
      TemporalAccessor t = PARSER.parseBest(s, OffsetDateTime::from, LocalDateTime::from, LocalDate::from);
      if (t instanceof OffsetDateTime) {
        instant = ((OffsetDateTime) t).toInstant();
      } else if (t instanceof LocalDateTime) {
        instant = ((LocalDateTime) t).atZone(zone).toInstant();
      } else {
        instant = ((LocalDate) t).atStartOfDay(zone).toInstant();
      }
    } catch (DateTimeParseException e) {
      throw new DriverException("Invalid date/time value '" + text + "'.");
    }
    DateTimeValue v = new DateTimeValue(instant);
    return withTime ? v : v.dateOnly();
  }

  /**
   * The current time.
   */
  public static DateTimeValue getInstance() {
    return new DateTimeValue(Instant.now());
  }

  /**
   * fromString(text, false, true).
   */
  public static DateTimeValue parse(String text) throws DriverException {
    return fromString(text, false, true);
  }

  /**
   * The value written with a java.time pattern in UTC, or null.
   */
  public String format(String pattern) {
    return instant == null ? null : DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC).format(instant);
  }

  /**
   * Negative, zero or positive as this value is before, at or after other; ifNull when either
   * holds no time.
   */
  public int compare(DateTimeValue other, int ifNull) {
    if (instant == null || other == null || other.instant == null) {
      return ifNull;
    }
    return instant.compareTo(other.instant);
  }

  /**
   * Cuts this value to the start of its UTC day and returns it.
   */
  public DateTimeValue dateOnly() {
    if (instant != null) {
      instant = instant.truncatedTo(ChronoUnit.DAYS);
    }
    return this;
  }

  /**
   * Moves this value by days.
   */
  public void shiftDays(int days) {
    if (instant != null) {
      instant = instant.plus(days, ChronoUnit.DAYS);
    }
  }

  /**
   * The instant, or null.
   */
  public Instant toInstant() {
    return instant;
  }

  public int getHour() {
    return utc().getHour();
  }

  public int getMinute() {
    return utc().getMinute();
  }

  public int getSecond() {
    return utc().getSecond();
  }

  public int getNanos() {
    return utc().getNano();
  }

  public void setKind(int kind) {
    this.kind = kind;
  }

  private LocalDateTime utc() {
    return LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
  }
}

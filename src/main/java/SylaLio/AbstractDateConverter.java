package SylaLio;

import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * Base of the date and time column converters. baseConverter reads a value (text, a date or time
 * value, a java.util.Date) as a java.sql.Types type: DateTimeValue for DATE and TIMESTAMP, TimeValue
 * for TIME. textConverter turns those into the JDBC values (Date, Time, Timestamp) of the column.
 */
public abstract class AbstractDateConverter {

  /** Converts a value to a java.sql.Types type. */
  public interface ValueConverter {
    Object convert(Object value, int type, int index) throws DriverException;
  }

  /** Converts a value read from text. */
  public interface TextConverter {
    Object convert(Object value);
  }

  protected ColumnDescriptor descriptor;
  protected final ValueConverter baseConverter = this::toValue;
  protected final TextConverter textConverter = this::toJdbc;
  private DateFormatter dateFormat;
  private DateFormatter dateTimeFormat;
  private boolean useRsbTime;

  /**
   * A formatter for the DateStringFormat property's pattern.
   */
  public static DateFormatter createDateFormatter(ConnectionProperties props) {
    DateFormatter f = new DateFormatter();
    f.setPattern(props.getProperty("DateStringFormat"));
    return f;
  }

  /**
   * A formatter for the DateTimeStringFormat property's pattern.
   */
  public static DateFormatter createDateTimeFormatter(ConnectionProperties props) {
    DateFormatter f = new DateFormatter();
    f.setPattern(props.getProperty("DateTimeStringFormat"));
    return f;
  }

  /**
   * True when the comma-separated list names the type, in any case.
   */
  public static boolean isRawStringEnabled(String types, String type) {
    if (types != null) {
      for (String t : types.split(",")) {
        if (t.trim().equalsIgnoreCase(type)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Whether text without an offset is read in the JVM's time zone rather than in UTC.
   */
  public void setUseRsbTime(boolean useRsbTime) {
    this.useRsbTime = useRsbTime;
  }

  public void configure(ColumnDescriptor descriptor, DateFormatter dateFormat, DateFormatter dateTimeFormat) throws DriverException {
    this.descriptor = descriptor;
    this.dateFormat = dateFormat;
    this.dateTimeFormat = dateTimeFormat;
  }

  public abstract Object convert(Object value, int sourceType, int conversionIndex) throws DriverException;

  private Object toValue(Object value, int type, int index) throws DriverException {
    if (value == null) {
      return null;
    } else if (value instanceof String) {
      if (StringUtils.isBlank((String) value)) {
        return null;
      }
      value = (type == Types.TIMESTAMP ? dateTimeFormat : dateFormat).parse((String) value, useRsbTime);
    } else if (value instanceof java.util.Date) {
      value = DateTimeValue.parse((value instanceof java.sql.Timestamp ? ((java.sql.Timestamp) value).toInstant()
          : java.time.Instant.ofEpochMilli(((java.util.Date) value).getTime())).toString());
    } else if (value instanceof TimeValue) {
      TimeValue t = (TimeValue) value;
      return type == Types.TIME ? t : new DateTimeValue(1970, 1, 1, t.getHour(), t.getMinute(), t.getSecond(), t.getNanos());
    }
    if (!(value instanceof DateTimeValue)) {
      throw new DriverException("A date or time value was expected: " + value);
    }
    DateTimeValue d = (DateTimeValue) value;
    if (type == Types.TIME) {
      return new TimeValue(d.getHour(), d.getMinute(), d.getSecond(), d.getNanos());
    }
    return type == Types.DATE ? DateTimeValue.parse(d.format("yyyy-MM-dd")) : d;
  }

  private Object toJdbc(Object value) {
    if (value instanceof TimeValue) {
      TimeValue t = (TimeValue) value;
      return java.sql.Time.valueOf(LocalTime.of(t.getHour(), t.getMinute(), t.getSecond(), t.getNanos()));
    }
    if (value instanceof DateTimeValue) {
      java.time.Instant i = ((DateTimeValue) value).toInstant();
      return descriptor.getSqlType() == Types.DATE ? java.sql.Date.valueOf(LocalDate.ofInstant(i, ZoneOffset.UTC)) : java.sql.Timestamp.from(i);
    }
    return value;
  }
}

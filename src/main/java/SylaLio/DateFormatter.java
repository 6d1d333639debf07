package SylaLio;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * Turns the text of a value into the Java value of its column's java.sql.Types type: numbers,
 * booleans, and date and time values (ISO text, read as UTC when it has no offset). Text that does
 * not fit the type stays text.
 */
public class DateFormatter {

    /**
     * The formatter handlers use when given none.
     */
    public static final DateFormatter DEFAULT = new DateFormatter();

    /**
     * The value as the type; maxLength bounds nothing here, since text values are kept whole.
     */
    public Object format(Object value, int type, int maxLength) throws DriverException {
        return value == null ? null : QueryExecutor.toValue(value.toString(), type);
    }

    private static final DateTimeFormatter ISO = new DateTimeFormatterBuilder()
        .optionalStart().append(DateTimeFormatter.ISO_LOCAL_DATE).optionalEnd()
        .optionalStart().appendLiteral('T').optionalEnd()
        .optionalStart().append(DateTimeFormatter.ISO_LOCAL_TIME)
        .optionalStart().appendOffsetId().optionalEnd().optionalEnd().toFormatter();

    private String pattern;
    private boolean independentTime;

    public DateFormatter copy() {
        DateFormatter f = new DateFormatter();
        f.pattern = pattern;
        f.independentTime = independentTime;
        return f;
    }

    /**
     * The pattern that parse tries first ("fff" stands for milliseconds); null for ISO text only.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Whether parse keeps the wall-clock time of text with an offset instead of applying the offset.
     */
    public void setIndependentTime(boolean independentTime) {
        this.independentTime = independentTime;
    }

    /**
     * Reads text by the pattern, else as ISO date, time or date-time; text without an offset is
     * read in UTC, or in the JVM's time zone when local; a time alone falls on 1970-01-01.
     */
    public DateTimeValue parse(String text, boolean local) throws DriverException {
        String s = text.trim();
        TemporalAccessor t = null;
        try {
            if (pattern != null) {
                t = DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS")).parse(s);
            }
        } catch (RuntimeException e) {
            // not in the pattern: read as ISO text
        }
        try {
            if (t == null) {
                t = ISO.parse(s.length() > 10 && s.charAt(10) == ' ' ? s.substring(0, 10) + 'T' + s.substring(11) : s);
            }
        } catch (RuntimeException e) {
            throw new DriverException("Invalid date/time value '" + text + "'.");
        }
        LocalDate date = t.query(TemporalQueries.localDate());
        LocalTime time = t.query(TemporalQueries.localTime());
        ZoneOffset offset = t.query(TemporalQueries.offset());
        ZoneId zone = offset != null && !independentTime ? offset : local ? ZoneId.systemDefault() : ZoneOffset.UTC;
        LocalDateTime u = LocalDateTime.ofInstant((date == null ? LocalDate.EPOCH : date)
            .atTime(time == null ? LocalTime.MIDNIGHT : time).atZone(zone).toInstant(), ZoneOffset.UTC);
        return new DateTimeValue(u.getYear(), u.getMonthValue(), u.getDayOfMonth(), u.getHour(), u.getMinute(), u.getSecond(), u.getNano());
    }
}

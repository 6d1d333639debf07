package SylaLio;

import java.sql.Types;

/**
 * Converts values for DATE, TIME and TIMESTAMP columns.
 * <p>
 * Converting a DATE value for a TIME column is unsupported.
 */
public class DateTimeConverter
    extends AbstractDateConverter
{
    // Returned for null or blank values when MinimumDateTime is set or the
    // column is not nullable.
    private static DateTimeValue DEFAULT_DATE = new DateTimeValue(1, 1, 1, 0, 0, 0, 0);

    // Value returned for null or blank input; set by createConverter:
    //   MinimumDateTime = DEFAULT_DATE;
    //   otherwise column.isNullable()? null : DEFAULT_DATE
    private DateTimeValue cutoffDate;
    /**
     * Set only for TIME columns, from the KeepRawStringDataTypes property.
     */
    protected boolean keepRawStrings;

    public static DateTimeConverter createConverter(ConnectionProperties props, ColumnDescriptor descriptor)
        throws DriverException
    {
        if (props == null)
        {
            throw new IllegalArgumentException("Parameter conn is null");
        }

        DateTimeConverter converter = null;
        DateFormatter dateFormat = createDateFormatter(props);
        DateFormatter datetimeFormat = createDateTimeFormatter(props);
        boolean minimumDateTime = props.getBoolean("MinimumDateTime", false);
        switch (descriptor.getSqlType())
        {
            case Types.TIME:
                converter = new TimeConverter();
                // The pattern is set on a copy, so the formatter returned by createDateFormatter
                // is left unchanged.
                dateFormat = dateFormat.copy();
                dateFormat.setPattern("HH:mm:ss.fff");
                converter.keepRawStrings = isRawStringEnabled(
                props.getProperty("KeepRawStringDataTypes"), "TIME");
                break;
            case Types.TIMESTAMP:
                converter = new DateTimeConverter();
                converter.setUseRsbTime(props.getOption(ConfigOption.UseRSBTime, false));
                String useIndependentTime = descriptor.getOption("useIndependentTime");
                boolean independentTime = StringUtils.toBoolean(useIndependentTime, false);
                if (independentTime)
                {
                    datetimeFormat = datetimeFormat.copy();
                    datetimeFormat.setIndependentTime(true);
                }
                break;
            case Types.DATE:
                converter = new DateTimeConverter();
                dateFormat = dateFormat.copy();
                dateFormat.setPattern("yyyy-MM-dd");
                break;
        }

        converter.configure(descriptor, dateFormat, datetimeFormat);

        // Set cutoff date based on properties and column nullability.
        if (minimumDateTime)
        {
            converter.cutoffDate = DEFAULT_DATE;
        }
        else if (descriptor != null)
        {
            converter.cutoffDate = descriptor.isNullable() ? null : DEFAULT_DATE;
        }
        return converter;
    }

    @Override
    public Object convert(Object value, int sourceType, int conversionIndex)
        throws DriverException
    {
        int targetType = descriptor.getSqlType();

        // Branch order matters. VARCHAR input, including blank strings, goes through baseConverter
        // and never reaches the cutoffDate branch. The TIME-to-TIMESTAMP case is also tested
        // before the null check, for a value that is not null.
        if (sourceType == Types.VARCHAR)
        {
            // Convert string input to the column type, then pass it through the text converter.
            value = baseConverter.convert(value, targetType, conversionIndex);
            return textConverter.convert(value);
        }
        else if (targetType == Types.TIMESTAMP && sourceType == Types.TIME && value != null)
        {
            DateTimeValue timedt =
                (DateTimeValue)baseConverter.convert(value, Types.TIMESTAMP, conversionIndex);
            int hour = timedt.getHour();
            // Only the time of day is kept, on a fixed date of year 1, January 1. For example,
            // 13:45:10 becomes 0001-01-01 13:45:10.
            DateTimeValue v = new DateTimeValue(1, 1, 1, hour, timedt.getMinute(), timedt
                .getSecond(), timedt.getNanos());
            v.setKind(2);
            return v;
        }
        else if (value == null || value instanceof String && StringUtils.isBlank((String)value))
        {
            return cutoffDate;
        }
        else if (targetType == Types.DATE && sourceType == Types.TIMESTAMP)
        {
            // Remove time value and return only date value.
            return baseConverter.convert(value, Types.DATE, conversionIndex);
        }
        else if (targetType == Types.TIME && sourceType == Types.TIMESTAMP)
        {
            Object v = baseConverter.convert(value, Types.TIME, conversionIndex);
            if (v instanceof DateTimeValue)
            {
                DateTimeValue dtv = (DateTimeValue)v;
                // The date part is replaced with year 1900, January 1. For example, any timestamp
                // at 08:30:00 becomes 1900-01-01 08:30:00.
                return new DateTimeValue(1900, 1, 1, dtv.getHour(), dtv.getMinute(), dtv
                    .getSecond(), dtv.getNanos());
            }
            else if (v instanceof TimeValue)
            {
                TimeValue tv = (TimeValue)v;
                return new DateTimeValue(1900, 1, 1, tv.getHour(), tv.getMinute(), tv.getSecond(), tv
                    .getNanos());
            }
            // Nothing much we can do except return whatever we got
            return v;
        }
        else if (targetType == Types.TIME && sourceType == Types.DATE)
        {
            throw ErrorFactory
                .create(ErrorCategory.CORE, "The conversion from DATE to time is unsupported.");
        }

        return baseConverter.convert(value, targetType, conversionIndex);
    }
}

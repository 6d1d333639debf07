package SylaLio;

/**
 * The converter of TIME columns: with KeepRawStringDataTypes naming TIME, text stays as it is.
 */
public class TimeConverter extends DateTimeConverter {

  @Override
  public Object convert(Object value, int sourceType, int conversionIndex) throws DriverException {
    return keepRawStrings && value instanceof String ? value : super.convert(value, sourceType, conversionIndex);
  }
}

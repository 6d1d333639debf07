package SylaLio;

/**
 * Takes rows a value at a time: setValue for each column, then endRecord.
 */
public interface RecordWriter {

  void setValue(String name, String value) throws DriverException;

  void endRecord() throws DriverException;
}

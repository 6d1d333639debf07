package SylaLio;

/**
 * Reads the characters of a response into rows. The constructor configures it from the connection
 * properties.
 */
public abstract class DataConnector {

  public DataConnector(ConnectionProperties properties) throws DriverException {
    configure(properties);
  }

  /**
   * Told of text that is not part of the data.
   */
  public abstract void noOp(String data);

  public abstract void configure(ConnectionProperties properties) throws DriverException;

  public abstract void setOption(Object option);

  public abstract void start() throws DriverException;

  public abstract void writeChars(char[] buffer, int offset, int length) throws Exception;

  /**
   * Ends the data; rows still open are handed on.
   */
  public abstract void close() throws DriverException;
}

package SylaLio;

/**
 * DriverLogger under the name sessions use.
 */
public class LogSink extends DriverLogger {

  public LogSink(String file, int verbosity) {
    super(file, verbosity);
  }
}

package SylaLio;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;

/**
 * Writes log lines to the file named by Logfile when their level is within Verbosity (1 to 5,
 * default 1). Without Logfile nothing is written.
 */
public class DriverLogger {

  private final String file;
  private final int verbosity;

  public DriverLogger(String file, int verbosity) {
    this.file = file;
    this.verbosity = verbosity;
  }

  public boolean isEnabled(int level) {
    return !StringUtils.isNullOrEmpty(file) && level <= verbosity;
  }

  public synchronized void log(int level, String category, String message) {
    if (!isEnabled(level)) {
      return;
    }
    try (PrintWriter w = new PrintWriter(new FileWriter(file, true))) {
      w.println(LocalDateTime.now() + "\t" + level + "\t[" + category + "]\t" + message);
    } catch (IOException e) {
      // a log that cannot be written must not stop the statement
    }
  }

  public void log(int level, String category, Exception e) {
    log(level, category, e.toString());
  }
}

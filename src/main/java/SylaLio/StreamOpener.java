package SylaLio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the file that a path input names.
 */
public class StreamOpener {

  /**
   * The file at path, read (mode 2, the one the operations use).
   */
  public static InputStream open(ExecutionContext run, String path, int mode) throws DriverException {
    try {
      return new FileInputStream(path);
    } catch (IOException | RuntimeException e) {
      throw new DriverException("The file '" + path + "' cannot be opened: " + e.getMessage());
    }
  }
}

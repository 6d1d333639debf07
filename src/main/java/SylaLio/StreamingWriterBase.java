package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the results of a script item: begin, then text, characters and objects, then finish and
 * close. The group paths and fields name what is written; the footer ends it.
 */
public abstract class StreamingWriterBase {

  protected ScriptItem item;
  protected final List<String> groupPaths = new ArrayList<String>();
  protected final List<String> fields = new ArrayList<String>();
  protected final List<String> baseFields = new ArrayList<String>();
  protected String footer;

  public StreamingWriterBase() {
  }

  public StreamingWriterBase(ScriptItem item) throws DriverException {
    initialize(item);
  }

  /**
   * Takes the item whose results are written.
   */
  protected void initialize(ScriptItem item) throws DriverException {
    this.item = item;
  }

  public abstract void writeText(String text);

  public abstract void begin(ScriptItem item) throws DriverException;

  public abstract void writeObject(Object value);

  public abstract void finish() throws DriverException;

  public abstract void writeChars(char[] text, int start, int len) throws Exception;

  public abstract void close() throws DriverException;
}

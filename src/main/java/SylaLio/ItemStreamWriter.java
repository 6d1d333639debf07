package SylaLio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collects the output of a script item: the text written (objects as their text), then the
 * footer; the names of its fields; whether repeated paths are pushed.
 */
class ItemStreamWriter {

  protected final ScriptItem item;
  protected final StringBuilder text = new StringBuilder();
  protected final List<String> fields = new ArrayList<String>();
  protected boolean pushRepeatPath;
  protected boolean closed;

  public ItemStreamWriter(ScriptItem item) {
    this.item = item;
  }

  public void writeText(String value) {
    text.append(value);
  }

  public void writeObject(StreamWritable value) {
    text.append(value);
  }

  public void writeChars(char[] chars, int start, int len) {
    text.append(chars, start, len);
  }

  public void addFields(Collection<String> names) {
    fields.addAll(names);
  }

  public void setPushRepeatPath(boolean push) {
    pushRepeatPath = push;
  }

  public void writeFooter(String footer) {
    if (footer != null) {
      text.append(footer);
    }
  }

  public void close() {
    closed = true;
  }
}

package SylaLio;

/**
 * A delimited text reader fed in pieces. A value that starts with the quote character runs to the
 * closing quote and may hold delimiters and line ends; a doubled quote, or the escape character
 * before any character, stands for that character. Rows end at the row delimiter (line ends when
 * none is given); empty lines give no row. Each value and row end goes to the row handler.
 */
public class CsvParser {

  private final CsvContext context;
  private final String delimiter;
  private final boolean trimQuoted;
  private final TrimOptions.Mode trimSpaces;
  private final String rowDelimiter;
  private RowHandler handler;
  private boolean ignoreComments;
  private char quote = '"';
  private char escape;
  private final StringBuilder value = new StringBuilder();
  /** Where the text after a closing quote starts in value. */
  private int unquoted;
  private boolean quoted, inQuotes, quoteSeen, escaped, inComment, started, rowStarted;

  public CsvParser(CsvContext context, String delimiter, boolean trimQuoted, TrimOptions.Mode trimSpaces, String rowDelimiter) {
    this.context = context;
    this.delimiter = delimiter;
    this.trimQuoted = trimQuoted;
    this.trimSpaces = trimSpaces;
    this.rowDelimiter = StringUtils.isNullOrEmpty(rowDelimiter) ? null : rowDelimiter;
  }

  public void setRowHandler(RowHandler handler) {
    this.handler = handler;
  }

  /**
   * Whether lines starting with '#' before the first row are skipped.
   */
  public void setIgnoreComments(boolean ignoreComments) {
    this.ignoreComments = ignoreComments;
  }

  /**
   * The quote character; NUL for none.
   */
  public void setQuoteChar(char quote) {
    this.quote = quote;
  }

  /**
   * The escape character inside quotes; NUL for doubled quotes only.
   */
  public void setEscapeChar(char escape) {
    this.escape = escape;
  }

  public void write(char[] buffer, int offset, int length) {
    for (int i = offset; i < offset + length; i++) {
      write(buffer[i]);
    }
  }

  private void write(char c) {
    if (c == '\n') {
      context.newLine();
    }
    if (inComment) {
      inComment = c != '\n';
      return;
    }
    if (escaped) {
      escaped = false;
      value.append(c);
      return;
    }
    if (inQuotes) {
      if (quoteSeen) {
        quoteSeen = false;
        if (c == quote) {
          value.append(c);
          return;
        }
        inQuotes = false;
        unquoted = value.length();
      } else {
        if (escape != 0 && c == escape && escape != quote) {
          escaped = true;
        } else if (c == quote) {
          quoteSeen = true;
        } else {
          value.append(c);
        }
        return;
      }
    } else if (c == '#' && ignoreComments && !started && value.length() == 0) {
      inComment = true;
      return;
    } else if (c == quote && quote != 0 && value.length() == 0 && !quoted) {
      quoted = inQuotes = started = rowStarted = true;
      return;
    }
    started = true;
    value.append(c);
    if (endsWith(delimiter)) {
      value.setLength(value.length() - delimiter.length());
      endValue();
      rowStarted = true;
    } else if (rowDelimiter == null ? c == '\n' : endsWith(rowDelimiter)) {
      value.setLength(value.length() - (rowDelimiter == null ? 1 : rowDelimiter.length()));
      if (rowDelimiter == null && value.length() > unquoted && value.charAt(value.length() - 1) == '\r') {
        value.setLength(value.length() - 1);
      }
      endRow();
    }
  }

  /**
   * Ends the text: the last row is handed on. Fails when a quoted value is still open.
   */
  public void finish() throws DriverException {
    if (inQuotes && !quoteSeen) {
      throw new DriverException("Unterminated quoted value at line " + context.getLine() + ".");
    }
    inQuotes = quoteSeen = false;
    endRow();
  }

  private boolean endsWith(String s) {
    int start = value.length() - s.length();
    return start >= unquoted && value.indexOf(s, start) == start;
  }

  private void endRow() {
    if (rowStarted || value.length() > 0 || quoted) {
      endValue();
      handler.onRowEnd();
    }
    value.setLength(0);
    rowStarted = false;
  }

  private void endValue() {
    String v = value.toString();
    handler.onValue(quoted ? (trimQuoted ? v.strip() : v) : trimSpaces.apply(v));
    value.setLength(0);
    unquoted = 0;
    quoted = false;
  }
}

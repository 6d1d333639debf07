package SylaLio;

/**
 * A text value and its readings as numbers; getData is the text itself.
 */
class ValueParser {

  private String text = "";

  void clear() {
    text = "";
  }

  int length() {
    return text.length();
  }

  String getData() {
    return text;
  }

  /**
   * null is taken as "".
   */
  void setText(String value) {
    text = value == null ? "" : value;
  }

  int toInt() {
    return Integer.parseInt(text.trim());
  }

  long toLong() {
    return Long.parseLong(text.trim());
  }
}

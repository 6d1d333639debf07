package SylaLio;

/**
 * One character of a LIKE pattern: whether it is a wildcard and whether an escape precedes it.
 */
class PatternToken {

  private final char value;
  private final boolean wildcard;
  private final boolean escaped;

  PatternToken(char value, boolean wildcard, boolean escaped) {
    this.value = value;
    this.wildcard = wildcard;
    this.escaped = escaped;
  }

  public char getChar() {
    return value;
  }

  public boolean isWildcard() {
    return wildcard;
  }

  public boolean isEscaped() {
    return escaped;
  }
}

package SylaLio;

/**
 * The kind of a Literal.
 */
public enum LiteralType {
  STRING, NUMBER, BOOLEAN, NULL, DATE, TIME, TIMESTAMP
}

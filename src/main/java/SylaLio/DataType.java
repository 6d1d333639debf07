package SylaLio;

/**
 * LiteralType under the name UtcDateRewriter uses.
 */
final class DataType {

  static final LiteralType STRING = LiteralType.STRING;
}

package SylaLio;

/**
 * What an ALTER TABLE does to its column.
 */
public enum AlterType {
  ADD_COLUMN,
  ALTER_COLUMN
}

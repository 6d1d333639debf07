/*
 * Immutable table reference with value equality, so it can serve as a hash key.
 */
package SylaLio;

import java.util.Objects;

/**
 * A table by catalog, schema and name; equal when all three are.
 */
public class TableRef {

  private final String catalog;
  private final String schema;
  private final String name;

  public TableRef(String catalog, String schema, String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals lets a null part match a null part, and instanceof lets a TableName equal a
    // TableRef with the same parts.
    return o instanceof TableRef && Objects.equals(catalog, ((TableRef) o).catalog)
        && Objects.equals(schema, ((TableRef) o).schema) && Objects.equals(name, ((TableRef) o).name);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps the two consistent.
    return Objects.hash(catalog, schema, name);
  }
}

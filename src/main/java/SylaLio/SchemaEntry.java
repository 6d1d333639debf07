package SylaLio;

/**
 * A schema of the connection: its name and the catalog that lists its tables.
 */
public class SchemaEntry {

  public final String name;
  public final SchemaCatalog metadata;

  public SchemaEntry(String name, SchemaCatalog metadata) {
    this.name = name;
    this.metadata = metadata;
  }
}

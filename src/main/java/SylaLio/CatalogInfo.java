package SylaLio;

/**
 * SchemaCatalog under the name sessions use.
 */
public class CatalogInfo extends SchemaCatalog {
}

package SylaLio;

/**
 * The values a subquery resolved to.
 */
interface ValueSet {

  boolean hasValues();
}

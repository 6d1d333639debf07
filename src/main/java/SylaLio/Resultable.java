package SylaLio;

/**
 * Marks what yields results.
 */
interface Resultable {
}

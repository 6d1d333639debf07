package SylaLio;

/**
 * The base of plain data objects.
 */
public class DataObject {
}

package SylaLio;

/**
 * DataObject under the name entities use.
 */
public class EntityBase extends DataObject {
}

package SylaLio;

/**
 * A container of named elements.
 */
public interface ValidationElement {

  boolean hasElement(String name);
}

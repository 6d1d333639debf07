package SylaLio;

/**
 * A named parameter or item.
 */
public interface Parameter {

  String getName();
}

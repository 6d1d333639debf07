package SylaLio;

/**
 * A name in a SQL statement, unquoted.
 */
public class Identifier {

  private final String name;

  public Identifier(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

package SylaLio;

/**
 * A column type as SQL names it: its name and the numbers in parentheses after it.
 */
public class TypeInfo {

  private final String typeName;
  private final int[] args;

  public TypeInfo(String typeName, int[] args) {
    this.typeName = typeName;
    this.args = args;
  }

  public String getTypeName() {
    return typeName;
  }

  public int[] getArgs() {
    return args;
  }
}

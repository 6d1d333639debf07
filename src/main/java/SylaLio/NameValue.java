/*
 * DataObject holding a name and a value, both defaulting to empty strings.
 */
package SylaLio;

public class NameValue extends DataObject
{
  private String name = "";
  private String value = "";

  public NameValue() { }

  public NameValue(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

}

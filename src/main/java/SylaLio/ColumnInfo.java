package SylaLio;

/**
 * A column found at run time rather than in a script (a custom field, a custom object's field):
 * its name, its type and the attributes a script would give it. The label is not kept.
 */
public class ColumnInfo extends ColumnDescriptor {

  public String name;
  public String dataType;
  public String typeName;
  public String size;
  public String length;
  public boolean isKey;
  public boolean isReadOnly;
  public boolean isAutoIncrement;

  public ColumnInfo() {
    super(null, null);
  }

  public ColumnInfo(boolean isKey, String name, String dataType, String label, boolean filterable, String references, String description) {
    this(name, dataType, null, filterable, label, description);
    setAttribute("key", String.valueOf(isKey));
    if (references != null) {
      setAttribute("references", references);
    }
  }

  public ColumnInfo(String name, String dataType, String internalName, boolean filterable, String label, String description) {
    super(name, dataType);
    this.name = name;
    this.dataType = dataType;
    setAttribute("other:internalName", internalName == null ? name : internalName);
    setAttribute("other:filterable", String.valueOf(filterable));
    setAttribute("other:filterName", name);
    setAttribute("other:supportedoperators", "=, IN");
    setAttribute("desc", description);
  }

  @Override
  public String getName() {
    return name;
  }
}

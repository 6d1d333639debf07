/*
 * Base for request handlers that hold base settings and column descriptors. Each handler receives
 * its connection, field name, output name, data sink and table name through setters, then runs
 * prepare and execute. buildSettings derives the per-request settings from the base list using the
 * current fieldName.
 */
package SylaLio;

abstract class BaseRequestHandler
{
  protected final SettingList baseSettings;
  protected ColumnDescriptor[] columns;
  protected DriverConnection connection;

  /**
   * Static, so it is captured once when the class loads and shared by every handler.
   */
  protected static final DateTimeValue loadTime = DateTimeValue.getInstance();
  protected final DateFormatter defaultFormatter = DateFormatter.DEFAULT;

  protected String fieldName;
  protected String outputName;
  protected DataSink dataSink;
  protected String tableName;

  protected BaseRequestHandler(SettingList baseSettings, ColumnDescriptor[] columns)
  {
    this.baseSettings = baseSettings;
    this.columns = columns;
  }

  public abstract void prepare();

  public void setConnection(DriverConnection connection)
  {
    this.connection = connection;
  }

  public void setFieldName(String fieldName)
  {
    this.fieldName = fieldName;
  }

  public void setOutputName(String outputName)
  {
    this.outputName = outputName;
  }

  public void setDataSink(DataSink dataSink)
  {
    this.dataSink = dataSink;
  }

  public void setTableName(String tableName)
  {
    this.tableName = tableName;
  }

  /**
   * Always returns a new list, never baseSettings itself. It is empty when there are no base
   * settings. When fieldName is set, it holds only the matching setting, or nothing if no setting
   * matches. Otherwise it holds every base item.
   */
  protected SettingList buildSettings()
  {
    if(this.baseSettings == null)
    {
      return new SettingList();
    }

    SettingList newSettings = new SettingList();

    if(this.fieldName != null && this.fieldName.length() > 0)
    {
      Setting setting = this.baseSettings.find(this.fieldName);

      if(setting != null)
      {
        newSettings.add(setting.name, setting.value);
      }
    }
    else
    {
      newSettings.items.addAll(this.baseSettings.items);
    }

    return newSettings;
  }

  public abstract Statement execute() throws Exception;
}

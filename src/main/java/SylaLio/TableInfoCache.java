package SylaLio;

/**
 * The information of the connection's tables that the service names at run time (custom object
 * tables: their schema's id, name, ...), as the connection's catalog keeps it.
 */
public class TableInfoCache {

  /**
   * The information of the table of that name, or null (an empty one when create) for a table the
   * service does not name.
   */
  public static ParameterMap lookup(OperationItem item, String tableName, boolean create) throws DriverException {
    return item.getContext().getConnection().getConnection().getCatalog().getTableInfo(tableName, create);
  }
}

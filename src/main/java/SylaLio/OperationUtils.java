package SylaLio;

import java.util.List;

/**
 * Helpers of the operations. ContextUtil is this class under another name.
 */
public class OperationUtils {

  /**
   * The connection's HTTP options for a request of the run, with the Authorization that the
   * connection's credentials give (the APIKey as Basic credentials).
   */
  public static HttpOptions getOptions(ExecutionContext run) throws DriverException {
    RequestContext context = new RequestContext(run.getConnection().getConnection(), run.getItem(), null, null);
    HttpOptions options = ConnectionHelper.getOptions(context);
    HttpResponseHandler auth = new HttpResponseHandler();
    auth.setContext(context);
    auth.settings = new AbstractConfig();
    auth.applyAuth();
    options.authorization = auth.settings.getAuthorization();
    return options;
  }

  /**
   * The same as getOptions.
   */
  public static HttpOptions getHttpOptions(OperationParams params) throws DriverException {
    return getOptions(params);
  }

  /**
   * The script's table of that name, or null.
   */
  public static TableSchema getTableInfo(ConnectionHandle connection, String name) throws DriverException {
    return ((ConnectionSettings) connection).getConnection().getCatalog().getTable(name);
  }

  /**
   * Copies the items into the target's table of the schema's name.
   */
  public static void writeItems(TableSchema schema, TargetStore target, List<? extends ParameterMap> items) throws OperationException {
    try {
      TargetTable table = target.open(schema.getName());
      for (ParameterMap item : items) {
        table.insert(item);
      }
    } catch (Exception e) {
      throw FunctionException.wrap(e);
    }
  }
}

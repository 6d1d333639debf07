package SylaLio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the ops that find a table's columns at run time. loadSchema pushes the item once for
 * each column a script gives and adds the columns it finds to columns; its requests run as the
 * other ops' do, each row going to addField. addCustomFields publishes the columns, the pushed ones
 * first.
 */
public abstract class SchemaScriptBase extends ProviderOperation implements RecordListener {

  /** The pushed item's attributes that a script column names otherwise. */
  private static final Map<String, String> RENAMED = Map.of("iskey", "key", "isreadonly", "readonly", "description", "desc",
      "isrequired", "other:isRequired", "isinsertable", "other:isInsertable", "isupdateable", "other:isUpdateable");

  protected ConnectionContext connectionProps;
  protected ConnectionContext requestContext;
  protected ParameterMap tableInfo;
  protected ScriptItem item;
  protected OperationItem requestParams;
  protected XmlStructureConfig client;
  protected String requestUrl;
  protected String pathSuffix = "/";
  protected String requestData;
  protected boolean executeRequests = true;
  private String lastUrl;
  private final List<ColumnDescriptor> published = new ArrayList<ColumnDescriptor>();

  public abstract void configure() throws DriverException;

  public abstract void addField(ParameterMap record) throws DriverException;

  public abstract void loadSchema() throws DriverException;

  /**
   * The columns of the connection's table as loadSchema finds them.
   */
  public List<ColumnDescriptor> loadColumns(ProviderConnection connection, String table) throws DriverException {
    ExecutionContext ctx = new ExecutionContext(new ConnectionContext(connection), new ArrayList<ParameterMap>());
    try {
      initialize(ctx);
    } catch (ProviderException e) {
      throw new DriverException(e.getCode(), e.getMessage(), e);
    }
    connectionProps = requestContext = this.connection;
    requestParams = properties;
    client = request;
    client.setMethod("get");
    item = new ScriptItem(ctx);
    item.setAttribute("tablename", table);
    tableName = tableKey = table;
    columns = new ArrayList<ColumnDescriptor>();
    loadSchema();
    return published;
  }

  /**
   * A row the service returns; a row without a tablename gets the table's.
   */
  @Override
  public void processRecord(ParameterMap row) throws ProviderException {
    if (row.get("tablename") == null) {
      row.set("tablename", tableName);
    }
    addField(row);
  }

  /**
   * Sends requestUrl, when requests are sent and it is set and is not the URL last sent.
   */
  public void requestColumns() throws DriverException {
    if (executeRequests && !StringUtils.isNullOrEmpty(requestUrl) && !requestUrl.equals(lastUrl)) {
      client.setUrl(requestUrl);
      client.setPath(pathSuffix);
      sendRequest(requestContext, requestParams, this, client);
    }
  }

  public void sendRequest(ConnectionContext context, OperationItem params, RecordListener listener, XmlStructureConfig config) throws DriverException {
    lastUrl = config.getUrl();
    try {
      executeRequest(context, params, listener, config);
    } catch (DriverException e) {
      throw e;
    } catch (ProviderException e) {
      throw new DriverException(e.getCode(), e.getMessage(), e);
    }
  }

  /**
   * Publishes a column for each pushed item, then the columns added.
   */
  public void addCustomFields() throws DriverException {
    for (ParameterMap r : context.getRows()) {
      ColumnDescriptor c = new ColumnDescriptor(r.get("ColumnName"), r.get("SystemDataType"));
      for (String n : r.getAttributeNames()) {
        if (r.get(n) != null) {
          c.setAttribute(RENAMED.getOrDefault(n.toLowerCase(), n), r.get(n));
        }
      }
      published.add(c);
    }
    published.addAll(columns);
  }
}

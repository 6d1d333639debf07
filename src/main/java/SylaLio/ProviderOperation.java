package SylaLio;

import java.util.List;

/**
 * Base of the operations that scripts push. initialize takes everything from the run's context;
 * several fields are one object under the names different operations use: properties, metadata
 * and params are the operation's item, connection, connectionContext and connectionProperties the
 * connection, paging and queryBuilder the query's pushdown builder.
 */
public abstract class ProviderOperation {

  protected ExecutionContext context;
  protected ConnectionContext connection;
  protected ConnectionContext connectionContext;
  protected ConnectionContext connectionProperties;
  protected OperationItem properties;
  protected OperationItem metadata;
  protected OperationItem params;
  protected QueryPushdownBuilder paging;
  protected QueryPushdownBuilder queryBuilder;
  protected QueryContext queryContext;
  protected XmlStructureConfig request;
  protected List<ColumnDescriptor> columns;
  protected ParameterMap schemaParams;
  /** The table's name as its script titles it, such as "Tickets". */
  protected String tableKey;
  protected String tableName;
  /** The JSON path of the rows in the response, "/" for the root. */
  protected String responseSuffix = "/";
  protected String httpMethod = "get";
  protected String url;

  public void initialize(ExecutionContext ctx) throws ProviderException {
    context = ctx;
    connection = connectionContext = connectionProperties = ctx.getConnection();
    properties = metadata = params = ctx.getItem();
    paging = queryBuilder = (QueryPushdownBuilder) ctx.getAttribute("QueryBuilder");
    queryContext = (QueryContext) ctx.getAttribute("QueryContext");
    TableSchema table = (TableSchema) ctx.getAttribute("Table");
    if (table != null) {
      tableKey = tableName = table.getName();
      columns = table.getColumns();
    }
    request = new XmlStructureConfig();
  }

  /**
   * Runs the request and hands each row of its answer to the listener, as the context's current
   * row. The item tells the response reader the JSON path of each column.
   */
  public void executeRequest(ConnectionContext connection, OperationItem item, RecordListener listener, XmlStructureConfig request) throws ProviderException {
    if (item.count("elementname") == 0 && columns != null) {
      for (ColumnDescriptor c : columns) {
        String path = c.getAttribute("other:internalName");
        if (!StringUtils.isNullOrEmpty(path) && StringUtils.isNullOrEmpty(c.getAttribute("other:aggregate"))) {
          item.add("elementpath", path.replace('.', '/'));
          item.add("elementname", c.getName());
        }
      }
    }
    RequestContext.run(connection.getConnection(), item, row -> {
      context.setCurrent(row);
      listener.processRecord(row);
    }, request);
  }
}

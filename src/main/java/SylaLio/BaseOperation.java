package SylaLio;

import java.io.IOException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

/**
 * Base of the operations run with Operation.run. init takes everything from the run; as in
 * ProviderOperation, several fields are one object under the names different operations use:
 * listeners and session are the run, connection and settings the connection's properties, schema
 * and tableInfo the script's table, headers the run's item (the request's settings, such as
 * idrequest), sink the request body, results and outputRows the items the service answers.
 */
public abstract class BaseOperation {

  private static final ObjectMapper JSON = new ObjectMapper();

  protected OperationParams listeners;
  protected OperationParams session;
  protected ConnectionSettings connection;
  protected ConnectionSettings settings;
  protected QueryInfo query;
  protected TableSchema schema;
  protected TableSchema tableInfo;
  /** The row a write statement sends. */
  protected TableRequest request;
  protected OperationItem headers;
  protected Body sink;
  protected XmlStructureConfig requestInfo;
  protected Vector<ParameterMap> results;
  protected Vector<ParameterMap> outputRows;
  protected String url;
  protected String path;
  protected String method;

  /**
   * The text of a request body, each write replacing the last.
   */
  public static class Body {
    private String text = "";

    public void send(String body) {
      text = body;
    }

    /**
     * The same as send.
     */
    public void write(String body) {
      send(body);
    }
  }

  public void init(OperationParams run) throws OperationException {
    listeners = session = run;
    connection = settings = new ConnectionSettings(run.getConnection().getConnection());
    query = (QueryInfo) run.getAttribute("Query");
    schema = tableInfo = (TableSchema) run.getAttribute("Table");
    request = (TableRequest) run.getAttribute("Request");
    headers = run.getItem();
    sink = new Body();
    requestInfo = new XmlStructureConfig();
    results = outputRows = new Vector<ParameterMap>();
  }

  /**
   * Sends the request that request describes, with the body written to sink and the run's item as
   * its settings, and hands each item of the answer to handler as the run's current row.
   */
  protected void notifyListeners(OperationParams run, ConnectionSettings settings, ItemHandler handler, XmlStructureConfig request)
      throws OperationException {
    request.setPostData(sink.text);
    RequestContext.run(settings.getConnection(), run.getItem(), row -> {
      run.setCurrent(row);
      try {
        handler.onItem(new ResultItem(row));
      } catch (OperationException e) {
        throw FunctionException.wrap(e);
      }
    }, request);
  }

  /**
   * A row's values (JsonValues by lower-case column name) as a JSON object, the only format written:
   * each under its column's internal name, as the service takes them: a custom field
   * ("custom_fields.x") inside custom_fields, the field of another nested name (requester.email,
   * contact.email) at the top level; numbers and booleans typed by the column, an aggregate
   * column's JSON array or object taken as it is, anything else as text.
   */
  protected String encodeBody(Hashtable values, String format) {
    ObjectNode body = JSON.createObjectNode();
    for (Object o : values.entrySet()) {
      Map.Entry e = (Map.Entry) o;
      JsonValue v = (JsonValue) e.getValue();
      ColumnDescriptor c = v.getColumn();
      String name = c == null ? null : c.getAttribute("other:internalName");
      String key = StringUtils.isNullOrEmpty(name) ? e.getKey().toString() : name;
      String[] parts = key.startsWith("custom_fields.") ? key.split("\\.", 2) : new String[] {key.substring(key.lastIndexOf('.') + 1)};
      ObjectNode parent = body;
      for (int i = 0; i < parts.length - 1; i++) {
        JsonNode child = parent.get(parts[i]);
        parent = child instanceof ObjectNode ? (ObjectNode) child : parent.putObject(parts[i]);
      }
      parent.set(parts[parts.length - 1], toJson(c, v.asString()));
    }
    return body.toString();
  }

  private static JsonNode toJson(ColumnDescriptor c, String text) {
    if (text == null) {
      return NullNode.getInstance();
    }
    int t = c == null ? Types.VARCHAR : c.getDataType();
    boolean number = t == Types.INTEGER || t == Types.BIGINT || t == Types.DECIMAL || t == Types.DOUBLE;
    boolean aggregate = c != null && !StringUtils.isNullOrEmpty(c.getAttribute("other:aggregate"));
    try {
      JsonNode n = JSON.readTree(text.trim());
      if (aggregate && n.isContainerNode() || number && n.isNumber() || t == Types.BOOLEAN && n.isBoolean()) {
        return n;
      }
    } catch (IOException e) {
      // not JSON: the text
    }
    return TextNode.valueOf(text);
  }
}

package SylaLio;

import java.util.Hashtable;
import java.util.Vector;

/**
 * BaseTicketRequest under the names FreshdeskUpdateRequest uses: sendRequest builds the request,
 * sent with httpMethod, and addEntry takes each item of the answer. requestTarget, params,
 * bodyWriter and entries are request, headers, sink and results.
 */
public abstract class AbstractFreshdeskRequest extends BaseTicketRequest {

  protected TableRequest requestTarget;
  protected OperationItem params;
  protected Body bodyWriter;
  protected Vector<ParameterMap> entries;
  protected String httpMethod;

  @Override
  public void init(OperationParams run) throws OperationException {
    super.init(run);
    requestTarget = request;
    params = headers;
    bodyWriter = sink;
    entries = results;
  }

  @Override
  public void runRequest() throws OperationException {
    sendRequest();
    method = httpMethod;
  }

  public abstract void sendRequest() throws DriverException;

  @Override
  public void handleItem(ResultItem item) throws OperationException {
    addEntry(item);
  }

  public abstract void addEntry(ParameterMap entry) throws DriverException;

  /**
   * The same as encodeBody.
   */
  protected String buildPayload(Hashtable fields, String format) {
    return encodeBody(fields, format);
  }
}

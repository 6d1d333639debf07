package SylaLio;

import java.util.Vector;

/**
 * BaseTicketRequest for a DELETE, under the names FreshdeskRequestBuilder uses: buildRequest builds
 * the request, which is sent with DELETE and counts one row though the answer has no items;
 * addParameter takes each item of the answer. resource and parameters are request and results.
 */
public abstract class RequestBuilderBase extends BaseTicketRequest {

  protected TableRequest resource;
  protected Vector<ParameterMap> parameters;

  @Override
  public void init(OperationParams run) throws OperationException {
    super.init(run);
    resource = request;
    parameters = results;
  }

  @Override
  public void runRequest() throws OperationException {
    buildRequest();
    method = "delete";
    forceSend = true;
  }

  public abstract void buildRequest() throws DriverException;

  @Override
  public void handleItem(ResultItem item) throws OperationException {
    addParameter(item);
  }

  public abstract void addParameter(ParameterMap param);
}

package SylaLio;

/**
 * The query an operation serves: its paging request and its current request state.
 */
public class QueryContext {

  private final PagingRequest request;
  private final RequestState current;

  public QueryContext(PagingRequest request) {
    this.request = request;
    this.current = new RequestState(request.getColumns());
  }

  public PagingRequest getRequest() {
    return request;
  }

  /**
   * The session of the query; its current state is getCurrent().
   */
  public QueryContext getSession() {
    return this;
  }

  public RequestState getCurrent() {
    return current;
  }
}

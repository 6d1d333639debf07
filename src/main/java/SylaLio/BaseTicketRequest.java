/*
 * Runs a ticket request in two steps, prepare then execute, and then writes what it produced. When
 * the query is a select whose source carries a request, execute opens a target table named from
 * that request's URL and passes it to handleResult, which a subclass must override. Otherwise the
 * subclass's runRequest does the work. Items arriving through onItem go to sendItem while a target
 * exists, or to handleItem otherwise. Output goes to the target under a class-wide lock, or else
 * to the session.
 */
package SylaLio;

import java.util.Vector;

public abstract class BaseTicketRequest
  extends BaseOperation
  implements Operation, ItemHandler
{
  /**
   * Items gathered for the target; writeAll passes them to OperationUtils.writeItems.
   */
  protected Vector<ResultItem> items = new Vector() ;
  protected TargetStore target ;
  protected String sourceUrl ;
  protected boolean forceSend = false ;
  /**
   * Static, so writes to a target are serialized across every instance of every subclass.
   */
  private static final Object lock = new Object() ;

  @Override
  public void run(OperationParams params) throws OperationException
  {
    prepare(params) ;
    execute() ;
  }

  public void prepare(OperationParams params)
    throws OperationException
  {
    init(params) ;
    // These are set after init so that they replace any path or method that init assigned.
    path = "/" ;
    method = "post" ;
  }

  public void execute()
    throws OperationException
  {
    RequestSource request = findRequest(query) ;
    if(request != null)
    {
      sourceUrl = request.getUrl() ;
      target = connection.getTarget() ;
      TargetTable res ;
      try
      {
        // An empty source URL leaves the table null; otherwise the table name is taken from the
        // parsed URL.
        res = StringUtils.isEmpty(sourceUrl) ? null : target.open(UrlParser.parse(sourceUrl).getName());
      }
      catch(Exception ex)
      {
        throw FunctionException.wrap(ex) ;
      }
      handleResult(res) ;
    }
    else
    {
      runRequest() ;
    }
    if(listeners != null)
    {
      requestInfo.setUrl(url) ;
      requestInfo.setPath(path) ;
      requestInfo.setMethod(method) ;
      notifyListeners(listeners, settings, this, requestInfo) ;
    }
    // The order of precedence is target, then collected results, then forceSend. With zero results
    // and forceSend set, a count of 1 is still written.
    if(target != null)
    {
      synchronized(lock)
      {
        writeAll() ;
      }
    }
    else if(results.size() > 0)
    {
      ResultWriter.writeCount(session, results.size()) ;
      ResultWriter.writeResults(session, results) ;
    }
    else if(forceSend)
    {
      ResultWriter.writeCount(session, 1) ;
    }
  }

  public abstract void runRequest() throws OperationException ;

  /**
   * Only select commands use a source request; every other command returns null and falls through
   * to runRequest.
   */
  public RequestSource findRequest(QueryInfo query)
  {
    if(query.getCommand() instanceof SelectCommand)
    {
      return query.getSource().getRequest() ;
    }
    return null ;
  }

  public void handleResult(TargetTable result) throws OperationException
  {
    throw OperationErrors.create(0, "You must override this method.", new Object[0]) ;
  }

  public void sendItem(ResultItem item) throws OperationException
  {
    throw OperationErrors.create(0, "You must override this method.", new Object[0]) ;
  }

  public void writeAll() throws OperationException
  {
    OperationUtils.writeItems(schema, target, items) ;
  }

  @Override
  public void onItem(ResultItem res) throws OperationException
  {
    if(target != null)
    {
      sendItem(res) ;
    }
    else
    {
      handleItem(res) ;
    }
  }

  /**
   * The default handling commits the item to the session.
   */
  public void handleItem(ResultItem res) throws OperationException
  {
    session.commitItem() ;
  }

  @Override
  public String getDescription()
  {
    return null ;
  }
}

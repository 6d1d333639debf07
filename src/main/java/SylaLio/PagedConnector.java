/*
 * Base for operations that read a remote listing page by page. execute calls configure, which
 * reads the page size and next-page token and decides whether cursor mode applies. It then calls
 * fetchPage, which prepares the request and sends it only while hasMorePages is still true.
 * prepareRequest resolves the current page and applies it to paging. It then lets the subclass
 * build the request through buildRequest and addColumn, and registers aggregate and delimited
 * paths for each column. Each returned row comes back through processRecord.
 */
package SylaLio;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class PagedConnector extends ProviderOperation implements OperationHandler, RecordListener
{
  /**
   * Holds only the first row seen, as a map; later rows leave it unchanged.
   */
  protected HashMap rowCache = null;
  protected Hashtable pageCache = new Hashtable();
  protected int rowCount = 0;
  protected String nextPageToken;
  /**
   * True only when the page provider is a CursorPageProvider and supportsCursor returns true.
   */
  protected boolean useCursor = false;
  protected PageProvider pageProvider;
  protected int pageSize;
  protected int batchSize;
  protected String currentPage;
  /**
   * Cleared in cursor mode when there is no next token, which makes fetchPage skip sending the
   * request.
   */
  protected boolean hasMorePages = true;

  @Override
  public void execute(ExecutionContext ctx) throws ProviderException
  {
    configure(ctx);
    fetchPage();
  }

  public void configure(ExecutionContext ctx) throws ProviderException
  {
    initialize(ctx);
    responseSuffix = "/";
    httpMethod = "get";
    nextPageToken = properties.get("rows@next");
    this.pageProvider = (PageProvider)ctx.getAttribute("PageProvider");
    // 500 is the fallback passed to toInt; a PageSize of '200' gives a batchSize and pageSize of
    // 200.
    this.batchSize = TextUtil.toInt(this.properties.get("PageSize"), 500);
    this.pageSize = this.batchSize;
    this.useCursor = this.pageProvider instanceof CursorPageProvider && supportsCursor();
  }

  public void fetchPage() throws ProviderException
  {
    prepareRequest();
    if(this.hasMorePages)
    {
      executeRequest(this.connection, this.properties, this, this.request);
    }
  }

  protected void prepareRequest() throws ProviderException
  {
    if(this.useCursor)
    {
      // In cursor mode with no token, the provider gets the batch size and the current offset, 0
      // if currentPage is unset. Paging then stops here without building or sending a request.
      if(TextUtil.isNullOrEmpty(this.nextPageToken))
      {
        ((CursorPageProvider)this.pageProvider).setPageSize(this.batchSize);
        ((CursorPageProvider)this.pageProvider).setOffset(TextUtil.toInt(this.currentPage, 0));
        this.pageProvider.setToken("foo");
        this.hasMorePages = false;
        return;
      }
      int[] bookmarkCount = new int[1];
      // With a token, currentPage becomes the decoded token as text.
      this.currentPage = TextUtil.asString(CursorPageProvider.decodeToken(this.nextPageToken, bookmarkCount));
    }
    else
    {
      // Outside cursor mode, the token is used first, then the previous currentPage, then '0'. For
      // example, no token and no earlier page gives '0'.
      this.currentPage = TextUtil.defaultIfEmpty(this.nextPageToken, TextUtil.defaultIfEmpty(this.currentPage, "0"));
    }

    if(this.paging != null)
    {
      this.paging.setLimit(this.pageSize);
      this.paging.setOffset(this.currentPage);
      this.paging.apply();
    }

    buildRequest();
    String pathPrefix = TextUtil.isNullOrEmpty(this.responseSuffix) ? "" : this.responseSuffix;

    for(int i = 0; i < this.columns.size(); i++)
    {
      ColumnDescriptor column = this.columns.get(i);
      if(!TextUtil.isNullOrEmpty(column.getProperty("other:aggregate")))
      {
        String rawAggregate = column.getProperty("other:aggregate");
        // Aggregate paths are prefixed with responseSuffix. With "/" and "items" this gives "/items".
        String fullAggregate = pathPrefix + rawAggregate;
        this.request.addAggregate(column.getName(), fullAggregate);
      }
      String delimitedXPath = column.getProperty("other:delimitedxpath");
      if(!TextUtil.isNullOrEmpty(delimitedXPath))
      {
        this.request.addDelimitedPath(column.getName(), delimitedXPath);
      }

      addColumn(column);
    }

    if(this.paging != null)
    {
      Enumeration<String> pageKeys = this.paging.getEntries().keys();
      while(pageKeys.hasMoreElements())
      {
        String key = pageKeys.nextElement();
        JsonValue jsonValue = this.paging.getEntries().get(key);
        ColumnDescriptor cd = jsonValue.getColumn();

        // Paging entries whose column has other:mirror set to true are copied into properties
        // under the lower-cased column name.
        if(cd != null && TextUtil.toBoolean(cd.getProperty("other:mirror"), false))
        {
          String colName = cd.getName();
          colName = colName.toLowerCase();
          this.properties.set(colName, jsonValue.getValue());
        }
      }
    }

    // These properties, the URL, the path and the method are set after buildRequest runs, so they
    // replace any value it gave them.
    this.properties.set("usetransformsink", "true");
    this.properties.set("transform:tableName", this.tableName);
    this.request.setUrl(this.url);
    this.request.setPath(this.responseSuffix);
    this.request.setMethod(this.httpMethod);
  }

  public void addColumn(ColumnDescriptor column) throws ProviderException {}

  public abstract void buildRequest() throws ProviderException;

  /**
   * A subclass can return false to keep cursor mode off even with a CursorPageProvider.
   */
  public boolean supportsCursor() throws ProviderException
  {
    return true;
  }

  public void beforeRecord(ParameterMap row) throws ProviderException {}

  public void afterRecord(ParameterMap row) throws ProviderException {}

  public void finishRecords(ParameterMap lastRecord) throws ProviderException
  {
    this.context.flush();
  }

  /**
   * rowCount counts rows and rowCache keeps only the first row. finishRecords runs after every
   * row, so the context is flushed once per record.
   */
  @Override
  public void processRecord(ParameterMap row) throws ProviderException
  {
    this.rowCount++;

    if(this.rowCache == null)
    {
      this.rowCache = row.toHashMap();
    }

    afterRecord(row);
    beforeRecord(row);
    finishRecords(row);
  }

  @Override
  public String getDescription()
  {
    return null;
  }
}

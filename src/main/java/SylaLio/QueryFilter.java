package SylaLio;

/**
 * A step of the chain of filters the engine runs on a parsed query before planning it; each hands
 * its result to the next.
 */
abstract class QueryFilter {

  protected final QueryFilter next;
  /** The connection's log, or null. */
  protected DriverLogger logger;
  protected String logSource = "Query";

  protected QueryFilter(QueryFilter next) {
    this.next = next;
  }

  public abstract Query apply(Query query);

  /**
   * Runs the engine's filter chain on the query.
   */
  static Query run(Query query, DriverLogger logger) {
    QueryFilter chain = new LikeEscapeFilter(null);
    for (QueryFilter f = chain; f != null; f = f.next) {
      f.logger = logger;
    }
    return chain.apply(query);
  }
}

package SylaLio;

/**
 * Called back for each activity row that an ActivityFetcher reads; the row is the context's
 * parameters.
 */
public interface FetchHandler {

  void mapActivityFields(ExecContext context) throws DriverException;
}

package SylaLio;

/**
 * An operation that a script pushes, run with an ExecutionContext.
 */
public interface OperationHandler {

  void execute(ExecutionContext context) throws ProviderException;

  /**
   * Runs after execute; does nothing by default.
   */
  default void complete(ExecutionContext context) throws ProviderException {}

  String getDescription();
}

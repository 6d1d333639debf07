package SylaLio;

/**
 * An operation that a script pushes, run with an ExecutionContext.
 */
public interface OperationHandler {

  void execute(ExecutionContext context) throws ProviderException;

  String getDescription();
}

package SylaLio;

/**
 * An operation that a script pushes, run with OperationParams; release follows each run.
 */
public interface Operation {

  void run(OperationParams params) throws OperationException;

  default void release(OperationParams params) throws OperationException {}

  String getDescription();
}

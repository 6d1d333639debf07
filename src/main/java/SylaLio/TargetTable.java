package SylaLio;

/**
 * A table of a TargetStore.
 */
public interface TargetTable {

  void insert(ParameterMap row) throws Exception;
}

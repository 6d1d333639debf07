package SylaLio;

/**
 * A store of tables that rows can be copied into, each opened by name.
 */
public interface TargetStore {

  TargetTable open(String name) throws Exception;
}

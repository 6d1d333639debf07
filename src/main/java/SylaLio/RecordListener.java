package SylaLio;

/**
 * Takes each row that a request returns.
 */
public interface RecordListener {

  void processRecord(ParameterMap row) throws ProviderException;
}

package SylaLio;

/**
 * The item an operation runs with: its inputs and settings (rows@next, the column element paths,
 * idrequest and the like), objects such as the page provider, and the writer of its output rows.
 */
public class OperationItem extends ParameterMap implements RecordWriter {

  private final ExecutionContext context;
  private ParameterMap pending = new ParameterMap();

  public OperationItem(ExecutionContext context) {
    this.context = context;
  }

  public ExecutionContext getContext() {
    return context;
  }

  @Override
  public void setValue(String name, String value) throws DriverException {
    pending.set(name, value);
  }

  @Override
  public void endRecord() throws DriverException {
    context.emit(pending);
    pending = new ParameterMap();
  }
}

package SylaLio;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs EXEC: the op that the procedure's script calls, with the named inputs, and gives its output
 * rows with the script's outputs as columns (with every value of the row when the script declares
 * no outputs). An input that the script does not declare is refused unless it declares "*", and
 * every required input must be given.
 */
public class ProcedureExecutor {

  private final ProviderConnection connection;

  public ProcedureExecutor(ProviderConnection connection) {
    this.connection = connection;
  }

  public ResultSet execute(ExecStatement s) throws Exception {
    TableSchema procedure = connection.getCatalog().getProcedure(s.getProcedureName());
    if (procedure == null) {
      throw new DriverException("The procedure '" + s.getProcedureName() + "' does not exist.");
    }
    OperationParams run = new OperationParams(new ConnectionContext(connection), new ArrayList<ParameterMap>());
    for (int i = 0; i < s.getParameterNames().size(); i++) {
      String name = s.getParameterNames().get(i);
      if (input(procedure, name) == null && input(procedure, "*") == null) {
        throw new DriverException("'" + name + "' is not an input of the procedure " + procedure.getName() + ".");
      }
      String value = WriteExecutor.text(ExpressionEvaluator.evaluate(s.getValues().get(i), n -> null));
      if (value != null) {
        run.getItem().set(name, value);
      }
    }
    requireInputs(procedure, run.getItem(), "procedure");
    run.setAttribute("Table", procedure);
    WriteExecutor.run(procedure.getOp("POST"), run);
    if (run.getRows().isEmpty()) {
      // the script pushes the output item once the call is done
      run.submit();
    }
    List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
    for (ColumnDescriptor output : procedure.getOutputs()) {
      columns.add(new ColumnDescriptor(output.getName(), "string"));
    }
    if (columns.isEmpty()) {
      for (String name : run.getRows().get(0).getAttributeNames()) {
        columns.add(new ColumnDescriptor(name, "string"));
      }
    }
    return columns.isEmpty() ? null : ResultSets.of(columns.toArray(new ColumnDescriptor[0]), run.getRows());
  }

  /**
   * Refuses the run of a procedure or table when a required input of its script is not given.
   */
  static void requireInputs(TableSchema script, ParameterMap given, String kind) throws DriverException {
    List<String> missing = new ArrayList<String>();
    for (ColumnDescriptor input : script.getInputs()) {
      if (StringUtils.toBoolean(input.getAttribute("required"), false) && !given.containsKey(input.getName())) {
        missing.add(input.getName());
      }
    }
    if (!missing.isEmpty()) {
      throw new DriverException("The " + kind + " " + script.getName() + " needs the inputs " + String.join(", ", missing) + ".");
    }
  }

  private static ColumnDescriptor input(TableSchema procedure, String name) {
    for (ColumnDescriptor input : procedure.getInputs()) {
      if (input.getName().equalsIgnoreCase(name)) {
        return input;
      }
    }
    return null;
  }
}

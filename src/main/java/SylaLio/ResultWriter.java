package SylaLio;

import java.util.List;

/**
 * Writes what a write operation did to its run: the number of rows it changed (the run's
 * "UpdateCount" attribute) and the rows the service answered.
 */
public class ResultWriter {

  public static void writeCount(ExecutionContext run, int count) {
    run.setAttribute("UpdateCount", count);
  }

  public static void writeResults(ExecutionContext run, List<? extends ParameterMap> rows) {
    for (ParameterMap row : rows) {
      run.emit(row);
    }
  }
}

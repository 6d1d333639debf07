package SylaLio;

/**
 * Makes the rows of results the driver builds itself.
 */
public class RowFactory {

  public static ParameterMap create() {
    return new ParameterMap();
  }
}

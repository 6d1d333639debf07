package SylaLio;

/**
 * A function that formats a value with its parameters.
 */
public interface TemplateFunction {

  String render(String value, String[] params) throws DriverException;
}

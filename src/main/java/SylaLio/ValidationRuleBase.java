package SylaLio;

/**
 * A rule on the elements present in a container; failures go to the tracer.
 */
public abstract class ValidationRuleBase {

  public abstract void validate(ValidationElement element, int rowNumber, String filePath, int logLevel,
      int lineNumber, int position, ValidationTracer tracer);
}

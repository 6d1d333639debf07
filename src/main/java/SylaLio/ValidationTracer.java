package SylaLio;

/**
 * Takes the errors that validation finds, with where they were found.
 */
public interface ValidationTracer {

  void reportError(int code, String message, int rowNumber, String filePath, String segment, String element,
      String errorCode, int logLevel, int lineNumber, int position);
}

/*
 * Turns error numbers 406 to 409 into auto-increment messages, and any other number into a generic
 * text, each passed to ErrorFactory with the number as code.
 */
package SylaLio;

/**
 * Driver errors by number.
 */
public class Errors {

  public static DriverException create(int code) {
    String message;
    switch (code) {
      case 406:
        message = "An auto-increment column must be a primary key.";
        break;
      case 407:
        message = "A table may have only one auto-increment column.";
        break;
      case 408:
        message = "An auto-increment column must be of type SMALLINT, INTEGER or BIGINT.";
        break;
      case 409:
        message = "An auto-increment column cannot be part of a composite primary key.";
        break;
      default:
        // For example, 500 gives "Error 500.".
        message = "Error " + code + ".";
    }
    return ErrorFactory.create(code, message);
  }
}

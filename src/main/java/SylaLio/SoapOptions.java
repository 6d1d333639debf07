package SylaLio;

import java.util.Vector;

/**
 * The SOAP side of an operation: its input and output columns (ColumnInfo) and its description.
 */
class SoapOptions {

  Vector inputs = new Vector();
  Vector outputs = new Vector();
  String description = "";
}

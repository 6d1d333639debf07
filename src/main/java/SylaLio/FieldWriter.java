package SylaLio;

/**
 * Where a header's field values are written, one at a time.
 */
interface FieldWriter {

  void write(String value);
}

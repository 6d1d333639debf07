package SylaLio;

/**
 * TableSchema under the name record processors use: the columns of the rows they give.
 */
public class RecordSchema extends TableSchema {

  public RecordSchema(String name) {
    super(name);
  }
}

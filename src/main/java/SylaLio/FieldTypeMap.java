package SylaLio;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The type of each field of sampled rows. Each value put widens the type its field had: int, bigint
 * and decimal widen to the larger; other differing types to string.
 */
public class FieldTypeMap {

  private static final List<String> NUMBERS = List.of("int", "bigint", "decimal");
  private final Hashtable<String, FieldType> table = new Hashtable<String, FieldType>();

  public void put(String name, String value) {
    String type = typeOf(value);
    FieldType old = table.get(name);
    if (old != null && !old.getTypeName().equals(type)) {
      int a = NUMBERS.indexOf(old.getTypeName());
      int b = NUMBERS.indexOf(type);
      type = a < 0 || b < 0 ? "string" : NUMBERS.get(Math.max(a, b));
    }
    table.put(name, new FieldType(type));
  }

  private static String typeOf(String v) {
    if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) {
      return "bool";
    }
    if (v.matches("-?\\d{1,18}")) {
      long n = Long.parseLong(v);
      return n == (int) n ? "int" : "bigint";
    }
    if (v.matches("-?\\d+(\\.\\d+)?")) {
      return "decimal";
    }
    if (v.matches("\\d{4}-\\d\\d-\\d\\d")) {
      return "date";
    }
    return v.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d.*") ? "datetime" : "string";
  }

  public Hashtable<String, FieldType> getTable() {
    return table;
  }

  public Enumeration<String> getKeys() {
    return table.keys();
  }
}

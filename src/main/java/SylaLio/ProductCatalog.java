package SylaLio;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The products whose name may prefix a driver URL, and their connection property definitions.
 * Entry 0 is the generic "jdbc" definitions.
 */
public class ProductCatalog {

  public static final String[] products = {"jdbc", "sqlline"};

  /**
   * The definitions of a product, built from the driver's own property info; null for an unknown
   * product.
   */
  public static PropertyDefinitions getPropertyDefinitions(String product) {
    boolean known = false;
    for (String p : products) {
      known |= p.equals(product);
    }
    if (!known) {
      return null;
    }
    List<String[]> rows = new ArrayList<String[]>();
    try {
      for (DriverPropertyInfo p : new FreshDeskDriver().getPropertyInfo("jdbc:freshdesk:", null)) {
        String choices = p.choices == null ? "" : String.join(",", p.choices);
        rows.add(new String[] {p.name.trim(), "string", "", p.value, choices, p.description, String.valueOf(p.required)});
      }
    } catch (SQLException e) {
      return null;
    }
    return new PropertyDefinitions(rows, true);
  }
}

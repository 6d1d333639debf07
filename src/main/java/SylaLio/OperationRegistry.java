/*
 * Maps lower-case op names to suppliers, filled once in a static block, so create returns a new
 * operation object on each call.
 */
package SylaLio;

import java.util.Hashtable;
import java.util.function.Supplier;

/**
 * The operation classes behind the op names that scripts push.
 */
public class OperationRegistry {

  private static final Hashtable<String, Supplier<Object>> ops = new Hashtable<String, Supplier<Object>>();

  static {
    ops.put("freshdeskadoselect", FreshdeskTable::new);
    ops.put("freshdeskadotestconnection", TestConnectionOperation::new);
    ops.put("freshdeskadoinsert", FreshdeskQuery::new);
    ops.put("freshdeskadoupdate", FreshdeskUpdateRequest::new);
    ops.put("freshdeskadodelete", FreshdeskRequestBuilder::new);
    ops.put("freshdeskadocreatenote", AddNoteConnector::new);
    ops.put("freshdeskadoattachtoticket", TicketSubmitter::new);
    ops.put("coreinstalllicense", InstallLicenseOperation::new);
    // The four catalog ops share one class; each instance gets its op name from the loop variable
    // the lambda captures.
    for (String op : new String[] {"freshdeskadosystables", "freshdeskadosystablecolumns", "corelistindexes", "coreclearmetadatacache"}) {
      ops.put(op, () -> new CatalogOperation(op));
    }
  }

  /**
   * A new instance of the op, its name in any case.
   */
  public static Object create(String op) throws DriverException {
    // Lowercasing makes lookup case-insensitive, e.g. FreshdeskADOSelect finds freshdeskadoselect;
    // a null or unknown name throws DriverException.
    Supplier<Object> s = op == null ? null : ops.get(op.toLowerCase());
    if (s == null) {
      throw new DriverException("The operation " + op + " is not supported.");
    }
    return s.get();
  }
}

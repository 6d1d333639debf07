package SylaLio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds FreshdeskSchema's scripts by name and reads a script's info as records: first the info
 * element (info:name = its title, other:isinternal), then one record per column with its
 * attributes and info:name, info:datatype, info:description, info:iskey, info:isreadonly and
 * info:references.
 */
public class ScriptResourceProvider {

  public ScriptResourceProvider(ConnectionContext connection, Object options) {
  }

  /**
   * The script of that name, such as "companies_internal.rsd", in any case, or null.
   */
  public Object findResource(String name) throws DriverException {
    return FreshdeskSchema.getInstance().getSchema(name);
  }

  public List<ParameterMap> readRecords(Object resource) throws DriverException {
    TableSchema table = ScriptReader.read((String) resource);
    List<ParameterMap> records = new ArrayList<ParameterMap>();
    ParameterMap info = new ParameterMap();
    info.set("info:name", table.getName());
    info.set("other:isinternal", table.get("other:isinternal"));
    records.add(info);
    for (ColumnDescriptor c : table.getColumns()) {
      ParameterMap r = new ParameterMap();
      for (Map.Entry<String, String> a : c.getAttributes().entrySet()) {
        r.set(a.getKey(), a.getValue());
      }
      r.set("info:name", c.getName());
      r.set("info:datatype", c.getAttribute("xs:type"));
      r.set("info:description", c.getAttribute("desc"));
      r.set("info:iskey", c.getAttribute("key"));
      r.set("info:isreadonly", c.getAttribute("readonly"));
      r.set("info:references", c.getAttribute("references"));
      records.add(r);
    }
    return records;
  }
}

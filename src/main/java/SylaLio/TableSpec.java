package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a sync block: its name (with catalog and schema when named is set), whether the
 * change is an upsert, and the column values before and after.
 */
class TableSpec {

  boolean upsert;
  boolean named;
  String name = "";
  String catalog = "";
  String schema = "";
  List<ChangeRecord> rows = new ArrayList<ChangeRecord>();
  List<ChangeRecord> rowsAfter = new ArrayList<ChangeRecord>();
}

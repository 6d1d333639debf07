/*
 * Keeps an ordered set of columns for one table, looked up by name without regard to case,
 * alongside a separate list of record maps. Each add method checks the exact name and its
 * lower-case form in indexByName, gives the column the builder's current count as its position,
 * and stores that position under both keys and in indexByLowerName. It then appends a descriptor
 * to the builder. Records are held apart from the columns; toColumnList falls back to the first
 * record's attribute names only while no column has been added.
 */
package SylaLio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ColumnSet {
  private TableRef source;
  private ColumnListBuilder builder;
  private ArrayList<String> keyNames;
  private List<ParameterMap> records;
  /**
   * Lower-case name to position, created on the first add; until then it is null, so size()
   * reports 0 and getIndexes() returns null.
   */
  private HashMap indexByLowerName;
  /**
   * Holds both the name as given and its lower-case form, each mapped to the same position, so
   * "Name" is stored under "Name" and "name".
   */
  private Hashtable<String,Integer> indexByName;

  /**
   * Creates a column set for the given table and adds the given columns,
   * if any, in order.
   */
  public ColumnSet(TableRef table,List<ColumnDescriptor> columns) throws DriverException {
    source = table;
    indexByName = new Hashtable<String,Integer>();
    records = new ArrayList<ParameterMap>();
    if (columns != null)
      for(ColumnDescriptor column : columns) {
          addColumn(column);
      }
  }
  /**
   * The number of columns. 
   */
  public int size() {
    return indexByLowerName == null ? 0 : indexByLowerName.size();
  }

  /**
   * Add a columndescriptor column to the column set. Returns false if 
   * the column is already present in the set, true if added. 
   */
  public boolean addColumn(ColumnDescriptor column) {
    String name = column.getName();
    if (indexByName.containsKey(name))                           
    	return false;
    String lower = name.toLowerCase();
    // A name whose lower-case form is already present is refused, so adding "ID" after "id"
    // returns false.
    if (indexByName.containsKey(lower))                           
    	return false;
    // The position is the builder's count before this add, so the first column gets 0 and the
    // second gets 1.
    int index = builder == null ? 0 : builder.count();
    indexByName.put(name, index);
    indexByName.put(lower,index);
    if (indexByLowerName == null)
        indexByLowerName = new HashMap();
    if (builder == null)
      builder = new ColumnListBuilder();
    indexByLowerName.put(lower,index);
    builder.add(column);
    builder.update();
    return true;                  
  }
  /**
   * Add a parameter column to the column set. Returns false if 
   * the column is already present in the set, true if added. 
   */
  public boolean addParameterColumn(Parameter column) {
    String name = column.getName();
    if (indexByName.containsKey(name))                           
    	return false;
    String lower = name.toLowerCase();
    if (indexByName.containsKey(lower))                           
    	return false;
    // Only the parameter's name is used; toColumn builds the column as a VARCHAR column of the
    // source table.
    int index = builder == null ? 0 : builder.count();
    indexByName.put(name, index);
    indexByName.put(lower,index);
    if (indexByLowerName == null)
        indexByLowerName = new HashMap();
    if (builder == null)
        builder = new ColumnListBuilder();
    indexByLowerName.put(lower,index);
    builder.add(toColumn(name));
    builder.update();
    return true;                  
  }

  /**
   * Same steps as addColumn, but the descriptor is made from the name alone by toColumn.
   */
  public boolean addNamedColumn(String name) {              
    if (indexByName.containsKey(name))                           
    	return false;
    String lower = name.toLowerCase();
    if (indexByName.containsKey(lower))                           
      return false;
    int index = builder == null ? 0 : builder.count();
    indexByName.put(name, index);
    indexByName.put(lower,index);
    if (indexByLowerName == null)
      indexByLowerName = new HashMap();
    if (builder == null)
      builder = new ColumnListBuilder();
    indexByLowerName.put(lower,index);
    builder.add(toColumn(name));
    builder.update();
    return true;                  
  }

  /**
   * Tries the exact name, then its lower-case form, and returns -1 when neither is present; after
   * adding "Name", indexOf("NAME") finds "name" and returns its position.
   */
  public int indexOf(String name) {                  
    if (indexByName.containsKey(name))                           
    	return indexByName.get(name).intValue();
    String lower = name.toLowerCase();
    if (indexByName.containsKey(lower))                           
    	return indexByName.get(lower).intValue();
    return -1;
  }
  public HashMap getIndexes() {                  
	  return indexByLowerName;
  }
  public void setKeyNames(ArrayList<String> names) {
    keyNames = names;
  }
  public ArrayList<String> getKeyNames() {
    return keyNames;
  }
  public TableRef getSource() {
    return source;
  }
  public ColumnDescriptor[] toColumnArray() {
    List<ColumnDescriptor> cols=toColumnList();
	return cols.toArray(new ColumnDescriptor[cols.size()]);
  }
  public List<ColumnDescriptor> toColumnList(){
	  final List<ColumnDescriptor> cols=new ArrayList<ColumnDescriptor>();
	  if (builder != null) {
	      return builder.toList(); 
	  } else if (records.size() > 0) {
	      for(String name : records.get(0).getAttributeNames())
	    	  cols.add(new ColumnDescriptor(name,null));
	   }
	  return cols;
  }
  public List<ParameterMap> getRecords() {
	  // Returns a new list holding the same record objects, so adding to or removing from it
	  // leaves this set's records unchanged.
	  List<ParameterMap> recordset=new ArrayList<ParameterMap>();
	 for(ParameterMap record :records) {
		 recordset.add(record);
	 }
	  return recordset;
  }
  
  public int recordCount() {
    return records == null ? 0 : records.size();
  }
  public void addRecord(ParameterMap record) {
    records.add(record);
  }
  /* Adds a column built from the given vector of values. */
  public void addFromVector(Vector vector) throws Exception {
	  // Wraps the vector, together with the current lower-case name map, in an item with an empty
	  // name, then adds it as a parameter column.
	  Parameter item = new AttributeItem("", new ItemData(false,indexByLowerName, vector, null));
      addParameterColumn(new ItemParameter(item,true));
  }
  /** Clear the column records from memory. */
  public void clearRecords() {
	records.clear();
  }
  /**
   * Called after the builder exists and before builder.add, so the ordinal passed here equals the
   * position stored in the maps; every such column is VARCHAR of size 2000.
   */
  private ColumnDescriptor toColumn(String name) {
		return new ColumnDescriptor(builder.count(), source.getCatalog(),
				source.getSchema(), source.getName(),
				"", name , name,
				Types.VARCHAR, 2000, 0, 0, false, false, false, true, true, false, false, null, null, null);
  }
}

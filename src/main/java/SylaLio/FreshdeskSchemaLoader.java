/*
 * Builds column metadata for a Freshdesk table. loadSchema reads the Domain and type-detection
 * settings, and when a "<tablename>_internal.rsd" resource exists it requests sample pages of the
 * table and pushes one item per described column from that resource. It then runs configure,
 * requestColumns and addCustomFields in that order. While objectId is empty, addField gathers
 * custom_fields.* values into customFieldMap, which addCustomFields later turns into columns. Once
 * configure has set objectId, addField reads rows as custom object field definitions instead.
 */
package SylaLio;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class FreshdeskSchemaLoader extends SchemaScriptBase {
	/**
	 * Shared by configure and fetchAllPages; each use clears it before building a URL.
	 */
	StringBuilder urlBuilder = new StringBuilder();
	String domain;
	private String objectId;
	private boolean skipTypeDetection = false;
	/**
	 * When null, every name from the internal resource is accepted.
	 */
	private HashMap allowedNames = null;
	/**
	 * Custom field name to its value, filled by addField and read by addCustomFields.
	 */
	private FieldTypeMap customFieldMap = new FieldTypeMap();
	/**
	 * Set from the internal resource row flagged other:isinternal; used as the table name of later
	 * columns and in custom field descriptions.
	 */
	private String groupName = null;

	@Override
	public void configure() throws DriverException {
		// Defaults to false when the property is absent.
		boolean includeCustomObjects=StringUtils.toBoolean(connectionProps.getProperty("includecustomobjects"),false);
        tableInfo = TableInfoCache.lookup(item, tableName, true);
		objectId = tableInfo.getValue("id");
        if(includeCustomObjects && !StringUtils.isNullOrEmpty(objectId)) {
        	// domain must already be set here, which loadSchema does before calling configure.
        	// urlBuilder may still hold the last page URL of fetchAllPages, so it is cleared first.
        	urlBuilder.setLength(0);
        	urlBuilder.append("https://").append(domain)
			.append(".freshdesk.com/api/v2/custom_objects/schemas/" + objectId);
       	 	requestUrl = urlBuilder.toString();
        	pathSuffix = "/fields";
        }
	}

	@Override
	public void addField(ParameterMap r) throws DriverException {
		// A non-empty objectId means rows are schema field definitions; otherwise they are sample
		// records whose custom fields are collected.
		if(!StringUtils.isNullOrEmpty(objectId)) {
			boolean isKey = false;
			String freshdeskType=r.getValue("type");
			String fieldname=r.getValue("name");
			String label=r.getValue("tablename");	 
			Boolean isfilterable=StringUtils.toBoolean(r.getValue("filterable"), false);
			String desc = StringUtils.format("{0} of the {1} table", new String[] { fieldname, label });
			// Only the PRIMARY type marks a key; toDbType maps it to bigint.
			if ("PRIMARY".equals(freshdeskType))
				isKey = true;
			String datatype=toDbType(freshdeskType);
			ColumnInfo column = new ColumnInfo(isKey,fieldname,datatype,label,isfilterable,null,desc);           	
			columns.add(column);
		} else {
			Enumeration keys=StringUtils.enumerate(r.getEntries());
			while (keys.hasMoreElements()) {
				String name=(String) keys.nextElement();
				// Only keys with this prefix, such as custom_fields.cf_size, are kept with their
				// value.
				if(name.startsWith("custom_fields.")) {
				String value=r.getValue(name);
				customFieldMap.put(name, value);
				}
			}
		}
	}
	@Override
	public void loadSchema() throws DriverException {
		domain = connectionProps.getProperty("Domain");
		// A scheme of None makes every custom field a string column in addCustomFields.
		skipTypeDetection = StringUtils.equalsIgnoreCase(connectionProps.getProperty("TypeDetectionScheme"), "None");
		try {
			ScriptResourceProvider provider = new ScriptResourceProvider(connectionProps, null);
			// The fetch and column push below run only when the internal resource exists.
			if (provider.findResource(item.getAttribute("tablename") + "_internal.rsd") != null) {

				fetchAllPages(item);

				for (ParameterMap r : provider.readRecords(provider.findResource(item.getAttribute("tablename") + "_internal.rsd"))) {
					// A row with other:isinternal set only names the group; rows carrying a
					// datatype describe columns.
					if (!StringUtils.isNullOrEmpty(r.getValue("other:isinternal"))) {

						groupName = r.getValue("info:name");
					} else if (!StringUtils.isNullOrEmpty(r.getValue("info:datatype"))) {
						String name = r.getValue("info:name");

						if (this.allowedNames == null || this.allowedNames.containsKey(name.toLowerCase())) {

							setColumnAttributes(groupName, r.getValue("info:name"), r.getValue("info:description"),
									r.getValue("other:internalname"), r.getValue("info:datatype"), r.getValue("other:supportedoperators"),
									StringUtils.toBoolean(r.getValue("other:filterable"), false), r.getValue("other:aggregate"),
									r.getValue("other:expandable"), StringUtils.toBoolean(r.getValue("info:iskey"), false),
									StringUtils.toBoolean(r.getValue("info:isreadonly"), true), r.getValue("info:references"),
									StringUtils.toBoolean(r.getValue("other:isrequired"), false), r.getValue("other:filtername"),
									StringUtils.toBoolean(r.getValue("other:mirror"), false),
									StringUtils.toBoolean(r.getValue("other:isTimeCheckColumn"), false),
									StringUtils.toBoolean(r.getValue("other:CanOrderTimeCheckColumn"), false),
									StringUtils.toBoolean(r.getValue("other:IsInsertable"), false),
									StringUtils.toBoolean(r.getValue("other:IsUpdateable"), false));

						}
					}
				}
			}
		} catch (Exception e) {
		}
		// configure, requestColumns and addCustomFields run in this order whether or not the
		// internal resource was found.
		configure();
		requestColumns();		
		addCustomFields();
	}
	
	
	@Override
	public void addCustomFields() throws DriverException {
		Hashtable map = customFieldMap.getTable();
		for (String cfname : StringUtils.sort(StringUtils.toList(customFieldMap.getKeys()), true)) {
			FieldType cf = (FieldType) map.get(cfname);
			// Drops everything up to and including the 14-character prefix "custom_fields.", so
			// "custom_fields.cf_size" becomes "cf_size".
			String name = cfname.substring(cfname.indexOf("custom_fields.") + 14);
			// For TicketProperties, cf_reference_number is skipped and every "cf_" is removed, so
			// "cf_size" becomes "size".
			if(StringUtils.equalsIgnoreCase(tableName, "TicketProperties")) {
				if(StringUtils.equalsIgnoreCase(name, "cf_reference_number")) {
					continue;
				}
				name=name.replace("cf_", "");
			}
				String desc = StringUtils.format("{0} of the {1} table", new String[] { name, groupName });
				// The full prefixed name is kept as the third argument; the type is "string" when
				// type detection is off.
				ColumnInfo column = new ColumnInfo(name,(skipTypeDetection?"string":cf.getTypeName()), cfname, true, name, desc);
				column.setAttribute("IsStandardColumn", "false");
				column.setAttribute("IsInsertable","true");
				column.setAttribute("IsUpdateable", "true");
				columns.add(column);
			
		}
		// The base implementation runs after these columns have been added.
		super.addCustomFields();
	}
	             

	/**
	 * Copies one column's attributes onto item, writing booleans as "true" or "false", then pushes
	 * it; the tableName parameter hides the field and receives the group name.
	 */
	public void setColumnAttributes(String tableName, String columnName, String description, String internalName,
			String systemDataType, String supportedOperators, boolean filterable, String aggregate, String expandable,
			boolean key, boolean readOnly, String references, boolean required, String filterName, boolean mirror,
			boolean istime, boolean canOrderTime, boolean insertable, boolean updateable) throws DriverException {
		item.setAttribute("BaseCatalogName", connectionProps.getCatalog());
		item.setAttribute("BaseSchemaName", connectionProps.getSchema());
		item.setAttribute("IsKey", key == true ? "true" : "false");
		item.setAttribute("TableName", tableName);
		item.setAttribute("ColumnName", columnName);
		item.setAttribute("Description", description);
		item.setAttribute("SystemDataType", systemDataType);
		item.setAttribute("other:internalname", internalName);
		item.setAttribute("other:supportedoperators", supportedOperators);
		item.setAttribute("other:filterable", filterable == true ? "true" : "false");
		item.setAttribute("other:aggregate", aggregate);
		item.setAttribute("other:expandable", expandable);
		item.setAttribute("IsReadOnly", readOnly == true ? "true" : "false");
		item.setAttribute("References", references);
		item.setAttribute("IsRequired", required == true ? "true" : "false");
		item.setAttribute("other:filterName", filterName);
		item.setAttribute("other:mirror", mirror == true ? "true" : "false");
		item.setAttribute("other:IsTimeCheckColumn", istime == true ? "true" : "false");
		item.setAttribute("other:CanOrderTimeCheckColumn", canOrderTime == true ? "true" : "false");
		item.setAttribute("IsStandardColumn", "true");
		item.setAttribute("IsInsertable",insertable?"true":"false");
		item.setAttribute("IsUpdateable", updateable?"true":"false");

		item.push();
	}
	
	 /**
	  * Requests up to rowCount rows in pages of at most 100 rows. Without RowScan a single page of
	  * one row is requested; with RowScan and RowScanDepth 250, pages 1, 2 and 3 ask for 100, 100
	  * and 50 rows, and the default depth of 30 gives one page of 30.
	  */
	 private void fetchAllPages(ScriptItem scriptItem) throws DriverException {
			int rowCount = 1,page=1,size,pageSize=1;
			if (StringUtils.equalsIgnoreCase(connectionProps.getProperty("TypeDetectionScheme"), "RowScan"))
				rowCount = StringUtils.toInt(connectionProps.getProperty("RowScanDepth"), 30);
			
			pageSize = rowCount > 100 ? 100 : rowCount;
			while (rowCount > 0) {
				urlBuilder.setLength(0);
				size = rowCount < pageSize ? rowCount : pageSize;
				// TicketProperties reads from the tickets endpoint; other tables use their
				// lower-case name as the path.
				if (StringUtils.equalsIgnoreCase(tableName, "TicketProperties")) {
					urlBuilder.append("https://").append(domain).append(".freshdesk.com/api/v2/tickets");
				} else {
					urlBuilder.append("https://").append(domain).append(".freshdesk.com/api/v2/" + tableName.toLowerCase());
				}
				urlBuilder.append("?per_page=").append(size);
				// The page parameter is left out of the first request.
				if (page > 1)
					urlBuilder.append("&page=").append(page);
				requestParams.set("url", urlBuilder.toString());
				requestUrl = urlBuilder.toString();
				// Without executeRequests the URLs are still built and the loop still advances,
				// but nothing is sent.
				if (executeRequests) {
					client.setUrl(requestUrl);
					client.setPath(pathSuffix);
					client.setData(requestData);
					sendRequest(requestContext, requestParams, this, client);
				}
				rowCount = rowCount - size;
				page++;
			}
		}
	    /**
	     * Maps Freshdesk field types to database types; any type not listed becomes "text".
	     */
	    private String toDbType(String typeCode) {
	        switch(typeCode) {
	            case "CHECKBOX":
	                return "bool";
	            case "DATE":
	                return "date";
	            case "NUMBER":
	                return "int";
	            case "DECIMAL":
	                return "decimal";
	            case "PRIMARY":
	                return "bigint";
	            default:
	                return "text";
	        }
	    }
}

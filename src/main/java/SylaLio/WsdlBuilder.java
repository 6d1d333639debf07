/*
 * Builds a WSDL string for one document-style SOAP operation. buildWsdl appends, in order: the
 * definitions root, the schema types from writeSchema, request and response messages, the port
 * type, the binding and the service, all under one fixed target namespace. The operation name
 * comes from getServiceName, and the response element adds a Response suffix. writeSchema picks
 * between generic name/value item types and per-column elements, and uses string when a column has
 * no data type.
 */
package SylaLio;

import java.util.Vector;

/**
 * Utility for building WSDL.
 * This can be used to generate a WSDL descriptor for an operation to be exposed as a web service.
 */
public class WsdlBuilder {
	/**
	 * Takes the file name of the current service's location and cuts it at the first dot, so a
	 * path ending in "orders.rsb" gives "orders".
	 */
	static String getServiceName() {
		if (CurrentRequest.get() != null) {
			ServiceDescriptor service = CurrentRequest.get().getService();
			try {
				UriParts uri = new UriParts(service.getLocation());
				String rawPath = uri.getPath();
				String name = WebUtils.getFileName(rawPath);
				int dot = name.indexOf('.');
				// A dot at index 0, or no dot at all, keeps the whole name.
				if (dot > 0)
					name = name.substring(0, dot);
				return name;
			} catch (Exception e) {}
		}
		// This name is used when there is no current request or when parsing the location throws.
		return "GwCall";
	}

	/**
	 * Builds a WSDL and returns the WSDL descriptor as a string.
	 * @param opts SOAP specific settings.
	 * @param metadata Metadata information for the content of the result set
	 * @return A WSDL descriptor.
	 */
	public String buildWsdl(SoapOptions opts, ResultMetadata metadata) {
		String requestUrl = getRequestUrl();
		String namespace = "http://www.gateway.example/ns?GwOps/v2/anonymous/";
		// For the name "orders", the input element is "orders" and the output is "ordersResponse";
		// the messages point to both through the tns prefix.
		String name = getServiceName();
		String inputName = name;
		String outputName = name + "Response";
		StringBuffer xml = new StringBuffer();
		xml.append("<definitions name='Gateway' ").append("targetNamespace='").append(namespace).append("' ").append("xmlns:tns='").append(namespace).append("' ").append("xmlns:soap='").append("http://schemas.xmlsoap.org/wsdl/soap/").append("' ").append("xmlns='").append("http://schemas.xmlsoap.org/wsdl/").append("'>\r\n");
		xml.append("<types>\r\n");
		// writeSchema writes the content of <types>
		writeSchema(xml, inputName, outputName, opts.inputs, opts.outputs, metadata);
		xml.append("</types>\r\n");
		// The names soapReq and soapResp must match the message references that writePortType
		// emits.
		writeMessage(xml, "soapReq", "tns:" + inputName);
		writeMessage(xml, "soapResp", "tns:" + outputName);
		// writePortType writes the <portType>
		writePortType(xml, name, "soapReq", "soapResp");
		// writeBinding writes the <binding>
		writeBinding(xml, name);
		// The service address is the request URL with "?@soap=" appended.
		writeService(xml, name, opts.description, requestUrl + "?@soap=");
		xml.append("</definitions>");
		return xml.toString();
	}

	private String getRequestUrl() {
		return WebUtils.getRequestUrl();
	}

	private boolean hasMultipleItems(ResultMetadata metadata) {
		// True when the metadata has more than one entry for "*".
		Vector starEntries = metadata.find("*");
		// More than one "*" entry makes writeSchema emit only the columns that metadata counts.
		return starEntries.size() > 1;
	}

	private void writeBinding(StringBuffer xml, String name) {
		// The name "<name>Binding" is what the service port refers to, and "<name>PortType" must
		// match writePortType.
		xml.append("<binding name='").append(name).append("Binding' ").append("type='").append("tns").append(':').append(name).append("PortType'>\r\n");
		xml.append("<soap:binding transport='").append("http://schemas.xmlsoap.org/soap/http").append("'/>\r\n");
		xml.append("<operation name='").append(name).append("'>\r\n");
		// soapAction is the namespace followed by "#" and the operation name.
		xml.append("<soap:operation style='document' soapAction='").append("http://www.gateway.example/ns?GwOps/v2/anonymous/").append('#').append(name).append("'/>\r\n");
		xml.append("<input>").append("<soap:body use='literal'/>").append("</input>\r\n");
		xml.append("<output>").append("<soap:body use='literal'/>").append("</output>\r\n");
		xml.append("</operation>\r\n");
		xml.append("</binding>\r\n");
	}

	private void writeMessage(StringBuffer xml, String name, String element) {
		xml.append("<message name='").append(name).append("'>\r\n");
		xml.append("<part name='parameters' element='").append(element).append("'/>\r\n");
		xml.append("</message>\r\n");
	}

	private void writePortType(StringBuffer xml, String name, String input, String output) {
		xml.append("<portType name='").append(name).append("PortType'>\r\n");
		xml.append("<operation name='").append(name).append("'>\r\n");
		xml.append("<input message='").append("tns").append(':').append(input).append("'/>\r\n");
		xml.append("<output message='").append("tns").append(':').append(output).append("'/>\r\n");
		xml.append("</operation>\r\n");
		xml.append("</portType>\r\n");
	}

	private void writeSchema(StringBuffer xml, String inputName, String outputName, Vector inputs, Vector outputs, ResultMetadata metadata) {
		boolean hasMultipleItems = hasMultipleItems(metadata);
		xml.append("<schema targetNamespace='").append("http://www.gateway.example/ns?GwOps/v2/anonymous/").append("' ").append("xmlns='").append("http://www.w3.org/2001/XMLSchema").append("' ").append("elementFormDefault='qualified'>\r\n");
		ColumnInfo col;
		boolean isDynamic = false;
		
		// A "*" column anywhere in outputs makes the output dynamic.
		for(int i = 0; i < outputs.size(); i++) {
			col = (ColumnInfo) outputs.get(i);
			if(col.name.equals("*")) {
				isDynamic = true;
			}
		}
		
		if(isDynamic) {
			// Dynamic output describes each item as repeated GwAttr entries, each with a Name and
			// any number of Value strings, instead of named elements.
			xml.append("<complexType name='GwAttr'>\r\n");
			xml.append("<sequence>\r\n");
			xml.append("<element name='Name' type='string' />\r\n");
			xml.append("<element name='Value' type='string' minOccurs='0' maxOccurs='unbounded' />\r\n");
			xml.append("</sequence>\r\n");
			xml.append("</complexType>\r\n");
			xml.append("<complexType name='GwItem'>\r\n");
			xml.append("<sequence>\r\n");
			xml.append("<element name='Attr' type='tns:GwAttr' minOccurs='0' maxOccurs='unbounded' />\r\n");
			xml.append("</sequence>\r\n");
			xml.append("</complexType>\r\n");
			
		} else {
			// Fixed output gets one element per column inside a type named "<outputName>Item".
			xml.append("<complexType name='").append(outputName).append("Item").append("'>\r\n");
			xml.append("<sequence>\r\n");
			for (int i = 0; i < outputs.size(); i++) {
				col = (ColumnInfo) outputs.get(i);
				String colName = col.name;
				int itemTotalCount = 0;
				try {
					// If count throws, the total stays 0, which drops the column when
					// hasMultipleItems is true.
					itemTotalCount = metadata.count(colName);
				} catch (Exception e) {}
				if (!hasMultipleItems || itemTotalCount > 0) {
					String maxOccurs = "1";
					// A "#" after the first character marks a repeating column. The last character
					// is removed, so "tags#" becomes element "tags" with maxOccurs unbounded.
					if (colName.indexOf('#') > 0) {
						colName = colName.substring(0, colName.length() - 1); // strip off #
						maxOccurs = "unbounded";
					}
	
					xml.append("<element name='" + colName + "' type='" + getXsdType(col) + "' minOccurs='0' maxOccurs='" + maxOccurs + "' />\r\n");
				}
			}
			xml.append("</sequence>\r\n");
			xml.append("</complexType>\r\n");
		}
		// The input element applies the same count and "#" rules to the input columns.
		xml.append("<element name='").append(inputName).append("'>\r\n");
		xml.append("<complexType><sequence>\r\n");
		for (int i = 0; i < inputs.size(); i++) {
			col = (ColumnInfo) inputs.get(i);
			String colName = col.name;
			int itemTotalCount = 0;
			// check if this column is in the metadata
			try {
				itemTotalCount = metadata.count(colName);
			} catch (Exception e) {}
			if (!hasMultipleItems || itemTotalCount > 0) {
				String maxOccurs = "1";
				if (colName.indexOf('#') > 0) {
					colName = colName.substring(0, colName.length() - 1); // strip off #
					maxOccurs = "unbounded";
				}
				xml.append("<element name='" + colName + "' type='" + getXsdType(col) + "' minOccurs='0' maxOccurs='" + maxOccurs + "' />\r\n");
			}
		}
		xml.append("</sequence></complexType>\r\n");
		xml.append("</element>\r\n");

		// The output type wraps any number of Item elements of the generic or the per-column item
		// type.
		xml.append("<complexType name='").append(outputName).append("'><sequence>\r\n");
		
		if(isDynamic) {
			xml.append("<element name='Item' type='tns:GwItem' minOccurs='0' maxOccurs='unbounded'/>");
		} else {
			xml.append("<element name='Item' type='tns:").append(outputName).append("Item").append("' minOccurs='0' maxOccurs='unbounded'/>");
		}
		
		xml.append("</sequence></complexType>\r\n");
		// The top-level output element is named and typed outputName, which is what soapResp
		// references.
		xml.append("<element name='").append(outputName).append("' type='tns:").append(outputName).append("' />\r\n");
		xml.append("</schema>\r\n");
	}

	private void writeService(StringBuffer xml, String name, String description, String address) {
		xml.append("<service name='").append(name).append("Service'>\r\n");
		xml.append("<documentation>").append(description).append("</documentation>\r\n");
		xml.append("<port name='").append(name).append("Port' binding='").append("tns").append(':').append(name).append("Binding'>\r\n");
		xml.append("<soap:address location='").append(address).append("'/>\r\n");
		xml.append("</port>\r\n");
		xml.append("</service>\r\n");
	}

	private String getXsdType(ColumnInfo col) {
		// An empty data type falls back to string.
		if (WebUtils.isEmpty(col.dataType))
			return "string";
		else
			return col.dataType;
	}
}

package SylaLio;

import java.util.Vector;

/**
 * XML Data Node Element.
 * This represents an XML Node and it includes all sub-nodes and a 
 * collection of name/value pair XML Attributes.
 */
class XmlElement extends Vector {
	/**
	 * The children are the Vector's own entries. Attributes and extras are kept in separate lists.
	 */
	private String name = "";
	private String text = "";
	boolean dirty = false;
	Vector attributes = new Vector();
	Vector extras = new Vector();
	public int indent = 0;
	/**
	 * Constructor.
	 * @param elementName The name of the element.
	 * @param elementText The text of the element.
	 */
	public XmlElement(String elementName, String elementText) {
		name = elementName;
		text = elementText;
	}
	/**
	 * Counts the number of sub-nodes with the specified name.
	 * @param elementName Name of the element to count on.
	 * @return The count as a string.
	 */
	public String countChildren(String elementName) {
		int count = 0;
		for (int i=0; i<size(); i++ )
			if (getChild(i).getName().equals(elementName))
				count++;
		// The count is returned as decimal text, and "0" when nothing matches.
		return count + "";
	}

	/**
	 * Returns a value from a specific sub-node of this node.
	 * @param path Path of the element to look for.
	 * @return A value.
	 */
	public String getValueByPath(String path) {
		// A path of the form "child@attr" reads an attribute, and a path without "@" reads the
		// child's text. A missing child gives "", but a missing attribute gives null.
		String[] elements = TextSplitter.split(path,"@");
		XmlElement element = findChild(elements[0]);
		if (element == null) {
			return "";
		}
		else if (elements.length > 1) { //Attribute
				return element.getAttribute(elements[1]);
		} else
			return element.getText();
	}

	/**
	 * Sets the value of a specific sub-node of this node.
	 * @param path Path to find the node on.
	 * @param value Value to set on the specified node.
	 */
	public void setValueAtPath(String path, String value) {
		String[] elements = TextSplitter.split(path,"@");
		// A missing child is created and appended, so a set always lands somewhere and marks this
		// node dirty.
		XmlElement element = findChild(elements[0]);
		if (element == null) {
			element = new XmlElement(elements[0],"");
			add(element);
		}

		if (elements.length > 1) { //Attribute
			element.setAttribute(elements[1],value);
		} else
			element.setText(value);
		dirty = true;
	}

	/**
	 * Returns the name of this node.
	 * @return The name of this node.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the text of this node.
	 * @return The text of this node.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text of this node.
	 * @param text The text to set on this node.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the value of a named attribute of this node.
	 * @param attName Name of the attribute to find.
	 * @return The value of a named attribute of this node.
	 */
	public String getAttribute(String attName) {
		XmlAttribute att = findAttribute(attName);
		if (att == null)
			return null;
		else
			return att.value;
	}

	private XmlAttribute findAttribute(String attName) {
		// The first match wins, and names are compared case-sensitively.
		for (int i=0; i<attributes.size(); i++ )
			if (((XmlAttribute) attributes.elementAt(i)).getName().equals(attName))
				return (XmlAttribute) attributes.elementAt(i);
		return null;
	}

	/**
	 * Sets the attribute of this node with the value specified.
	 * @param attName Name of the attribute to set this value on.
	 * @param attValue Value of the attribute to set.
	 */
	public void setAttribute(String attName, String attValue){
		XmlAttribute att = findAttribute(attName);
		if (att == null) {
			att = new XmlAttribute();
			attributes.add(att);
			att.name = attName;
		}
		att.value = attValue;
	}

	/**
	 * Returns the sub-node of this node at the specified position.
	 * @param position Position of the sub-node to return.
	 * @return A sub-node.
	 */
	public XmlElement getChild(int position) {
		return (XmlElement) elementAt(position);
	}

	/**
	 * Find a sub-node with the specified element name.
	 * @param elementName Name of the element to find.
	 * @return A sub-node of this node.
	 */
	public XmlElement findChild(String elementName) {
		int count;
		for (int i=0; i<size(); i++ ) {
			XmlElement child = getChild(i);
			if (child.getName().equals(elementName))
				return(child);
			else if ( elementName.startsWith(child.getName() + "[") && elementName.endsWith("]") ) {
				int pos = elementName.indexOf("[") + 1;
				count = Integer.parseInt( elementName.substring(pos, elementName.length() - 1) );
				for (int j = i; j < size(); j++)
					if (getChild(j).getName().equals(child.getName()) && count-- == 0)
						return getChild(j);
				return null;
			}
		}
		return null;
	}

	/**
	 * Write the open tag to the specified string buffer.
	 * @param xml String buffer to append the open tag to.
	 */
	public void appendOpenTag(StringBuffer xml){
		// Names starting with "image/" (case-sensitive) or "textinput/" (any case) produce no
		// output. The same test guards the body and the close tag.
		if (name.startsWith("image/") || name.toLowerCase().startsWith("textinput/"))
			return;

		xml.append("<" + name);
		appendAttributes(xml);
		// Text stays on the line of the open tag, and children start on the next line. A node with
		// neither text nor children self-closes.
		if (hasContent())
			xml.append(text.length() > 0 ? ">" : ">\r\n");
		else
			xml.append("/>\r\n");
	}

	/**
	 * Checks if this node contains data.
	 * @return True if this node contains data, otherwise false.
	 */
	public boolean hasContent(){
		return (text.length() > 0 || size() > 0);
	}

	/**
	 * Append the attributes of this node to the specified string buffer.
	 * @param xml String buffer to append the values to.
	 */
	public void appendAttributes(StringBuffer xml){
		for (int i=0; i<attributes.size(); i++) {
			XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
			xml.append(" ");
			if (a.prefix.length() > 0)
				 xml.append(a.prefix + ":");
			xml.append(a.name + "=\"" + escapeXml(a.value, true) + "\"");
		}
	}

	/**
	 * Write the close tag of this node to the specified string buffer.
	 * @param xml The string buffer to append the close tag to.
	 */
	public void appendCloseTag(StringBuffer xml){
		if (name.startsWith("image/") || name.toLowerCase().startsWith("textinput/"))
			return;

		if (hasContent())
			xml.append("</" + name + ">\r\n");
	}

	/**
	 * Write the body of this node to the specified string buffer.
	 * @param xml String buffer to append the body to.
	 */
	public void appendBody(StringBuffer xml){
		if (name.startsWith("image/") || name.toLowerCase().startsWith("textinput/"))
			return;

		if (hasContent()) {
			// Text is escaped only at indent 0. At any other indent it is written as is. The
			// indent is handed down to every child.
			xml.append(indent == 0 ? escapeXml(text,false) : text);
			for (int i=0; i<size(); i++ ) {
				getChild(i).setIndent(indent);
				getChild(i).writeTo(xml);
			}
		}
	}

	/**
	 * Sets the indent value of this node. At 0 the text is written escaped;
	 * the value is passed on to the child nodes when writing.
	 * @param indentation The indent value.
	 */
	public void setIndent(int indentation) {
		indent = indentation;
	}

	/**
	 * Escapes &, < and >, and escapes double quotes only inside attributes. All other characters,
	 * whitespace included, pass through unchanged.
	 */
	private static String escapeXml(String text, boolean isAttribute) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':
					out.append("&amp;");
					break;
				case '"':
					if (isAttribute)
						out.append("&quot;");
					else
						out.append(c);
					break;
				case '<':
					out.append("&lt;");
					break;
				case '>':
					out.append("&gt;");
					break;
				case ' ':
				case '\n':
				case '\r':
				case '\t':
					out.append(c);
					break;
				default:
					out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Writes this node, including all sub-node data, to the specified string buffer.
	 * @param xml String buffer to append this node to.
	 */
	public void writeTo(StringBuffer xml){
		appendOpenTag(xml);
		appendBody(xml);
		appendCloseTag(xml);
		// Each writeTo clears its own flag, so every child written through appendBody is cleared
		// too.
		dirty = false;
	}

	/**
	 * Resets this node and all sub-nodes.
	 */
	public void reset(){
		clear();
		attributes.clear();
		extras.clear();
		// Only a node named "item" loses its name on reset. Children are removed rather than
		// reset.
		if (name.equals("item"))
			name = "";
		text = "";
		dirty = false;
	}

	@Override
	public Object clone() {
		// The Vector clone is shallow. The copy shares its child nodes and its attributes and
		// extras lists with the original.
		return super.clone();
	}
}

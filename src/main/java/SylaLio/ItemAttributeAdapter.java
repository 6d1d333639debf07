/*
 * Adapts AttributeItem to an item with no attributes of its own: getAttr, setAttr, appendAttr and
 * clearAttr throw a DriverException naming itemName. The other accessors are built on getAttr and
 * setAttr, so reads and writes through them are single-valued. The quiet variants catch those
 * exceptions and return null, nothing, or false instead.
 */
package SylaLio;

import java.util.HashMap;
import java.util.Vector;

class ItemAttributeAdapter extends AttributeItem {
	public String itemName = "_dyntemp";

	@Override
	public String getAttrAt(String attrName, boolean attrValueIsViewRelative, int index) throws DriverException {
		// Only index 1 is accepted, since each attribute holds one value.
		if (index == 1)
			return getAttr(attrName, attrValueIsViewRelative);
		else
			throw new DriverException("rsb:item",
					"Invalid index, there is only a single value for the attribute " + attrName + " in item " + itemName);
	}

	@Override
	public int hasAttr(String attrName, boolean attrValueIsViewRelative) throws DriverException {
		// Gives 1 when getAttr yields a value and 0 for null; an exception from getAttr passes
		// through.
		return getAttr(attrName, attrValueIsViewRelative) == null ? 0 : 1;
	}

	@Override
	public String getAttr(String attrName, boolean attrValueIsViewRelative) throws DriverException {
		throw new DriverException("rsb:item", "getAttr operation is not supported by " + itemName);
	}

	@Override
	public Vector getAttrValues(String attrName, boolean attrValueIsViewRelative) {
		Vector v = new Vector();
		String value = null;
		try {
			// Any failure in getAttr is treated like a missing value, so the result is null rather
			// than an empty vector.
			value = getAttr(attrName, attrValueIsViewRelative);
		} catch (Exception e) {
		}
		if (value != null) {
			v.add(value);
		} else {
			v = null;
		}

		return v;
	}

	@Override
	public void setAttrValues(String attrName, Vector values) {
		if (values == null)
			return;
		else if (values.size() > 0)
			try {
				setAttr(attrName, (String) values.elementAt(0));
			} catch (Exception e) {

			}
	}

	@Override
	public void setAttrQuietly(String attrName, String val) {
		try {
			setAttr(attrName, val);
		} catch (Exception e) {

		}
	}

	@Override
	public Vector getAttrValueList(String attrName, boolean attrValueIsViewRelative) {
		// Always a new empty vector, whatever the attribute.
		return new Vector();
	}

	@Override
	public void ignoreAttr(String attrName, String reason) {
	}

	@Override
	public void ignoreAttrValue(String attrName, String reason) {
	}

	@Override
	public boolean trySetAttr(String attrName, String val) {
		try {
			setAttr(attrName, val);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setAttr(String attrName, String val) throws DriverException {
		throw new DriverException("rsb:item", "setAttr operation is not supported by " + itemName);
	}

	@Override
	public void appendAttr(String attrName, String val) throws DriverException {
		throw new DriverException("rsb:item", "AppendAttr operation is not supported by " + itemName);
	}

	@Override
	public String getAttrDefault(String attrName) {
		return null;
	}

	@Override
	public void clearAttr(String attrName) throws DriverException {
		throw new DriverException("rsb:item", "ClearAttr operation is not supported by " + itemName);
	}

	@Override
	public HashMap getAttributes() {
		return new HashMap();
	}

}

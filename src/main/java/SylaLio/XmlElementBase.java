/*
 * Exposes XPath navigation over a loaded XML document as named parameters. settingsBuilder holds
 * filters and append mode, while xpathBuilder holds the parsed document and the current XPath that
 * every getter reads. processParameter maps X-prefixed names onto those getters and setters,
 * loadDocument applies builder options and parses new data, and the path helpers move the current
 * XPath. reset, also run by resetState, clears filters, reapplies options and empties the scratch
 * parser.
 */
package SylaLio;

import java.util.Vector;

public abstract class XmlElementBase extends ParameterProcessor {

	/**
	 * Scratch parser used by getIntValue and getLongValue; each call overwrites its text.
	 */
	private ValueParser parser = new ValueParser();
	protected XmlBuilder settingsBuilder;
	protected XmlBuilder xpathBuilder;
	/**
	 * Read only when applySettings runs, so a change takes effect at the next loadDocument or
	 * reset.
	 */
	protected boolean preserveWhitespace;

	public XmlElementBase(Object providerNote, Object runtimeNote) {

		super(providerNote, runtimeNote);

		settingsBuilder = new XmlBuilder(providerNote,
				runtimeNote);
		xpathBuilder = new XmlBuilder(providerNote, runtimeNote);

		// Runs before preserveWhitespace is assigned and still sees false, the field's default.
		reset();

		preserveWhitespace = false;

	}

	protected void reset() {
		initSettings();
		applySettings();
		parser.clear();
	}

	/* basic symbol wrappers */
	public Vector getChildren() {
		return xpathBuilder.getChildren();
	}

	public int getChildCount() {
		return xpathBuilder.getChildCount();
	}

	public String getElement() {
		return xpathBuilder.getElement();
	}

	public String getParent() {
		return xpathBuilder.getParent();
	}

	public String getXPath() {
		return xpathBuilder.getXPath();
	}

	public void setXPath(String val) {
		xpathBuilder.setXPath(val);
	}

	public String getSubTree() {
		return xpathBuilder.getSubTree();
	}

	public String getText() {
		return xpathBuilder.getText();
	}

	@Override
	public void resetState() {
		super.resetState();
		reset();
	}

	@Override
	protected String processParameter(ParameterRequest request) throws AsnException {
		if (request.is("XChildCount")) {
			if (request.isGet()) {
				return "" + getChildCount();
			}

		} else if (request.is("XChildName")) {
			if (request.isGet()) {
				int lnIndex = request.getIndex();
				// An out-of-range index yields an empty string instead of failing.
				if (lnIndex >= 0 && lnIndex < getChildCount()) {
					return ((XmlElement) getChildren().get(lnIndex))
							.getName();
				}
			}

		} else if (request.is("XChildXText")) {
			if (request.isGet()) {
				int lnIndex = request.getIndex();
				if (lnIndex >= 0 && lnIndex < getChildCount()) {
					return ((XmlElement) getChildren().get(lnIndex))
							.getText();
				}
			}

		} else if (request.is("XElement")) {
			if (request.isGet()) {
				return getElement();
			}

		} else if (request.is("XParent")) {
			if (request.isGet()) {
				return getParent();
			}

		} else if (request.is("XPath")) {
			if (request.isGet()) {
				return getXPath();
			} else {
				setXPath(request.getValue());
			}

		} else if (request.is("XSubTree")) {
			if (request.isGet()) {
				return getSubTree();
			}

		} else if (request.is("XText")) {
			if (request.isGet()) {
				return getText();
			}

		}
		else if (request.is("XMLPreserveWhitespace")) {
			if (request.isGet()) {
				return preserveWhitespace == true ? "True" : "False";
			} else {
				preserveWhitespace = request.getBooleanValue();
			}
		} else if (request.is("ResetBuilderAndParser")) {
			// Acts on both get and set requests.
			reset();
		} else {
			// Unknown names go to the parent class; a handled name whose request kind has no
			// branch, such as a set of XText, returns an empty string.
			return super.processParameter(request);
		}

		return "";
	}

	@Override
	protected void loadDocument(ValueParser parser) {
		// Options are applied before the empty check, so they take effect even when nothing is
		// loaded.
		applySettings();
		// The parser argument, not the field of the same name, supplies the data.
		if (parser.length() == 0)
			return;

		xpathBuilder.load(parser.getData());
		xpathBuilder.parse();

	}

	void initSettings() {
		settingsBuilder.clearFilters();
		settingsBuilder.setAppendMode(true);
	}

	void applySettings() {
		/* remove all filters */
		xpathBuilder.clearFilters();
		/* need append mode set so operations can be done */
		xpathBuilder.setAppendMode(true);

		xpathBuilder.config("StringProcessingOptions=1");
		if (preserveWhitespace) {
			xpathBuilder.config("PreserveWhitespace=true");
		} else {
			xpathBuilder.config("PreserveWhitespace=false");
		}

		xpathBuilder.config("ResolveXPathOnSet=False");
	}

	boolean isTextTrue() {
		return compareText("true", getText()) == 0;
	}

	int getIntValue() {
		// Reuses the shared parser, replacing whatever text it held.
		parser.setText(getText());
		return parser.toInt();
	}

	long getLongValue() {
		parser.setText(getText());
		return parser.toLong();
	}

	void appendIndexedPath(String lpPath, int lnIndex, String lpSet) {
		// Builds paths such as /items/[2]/name from /items, 2 and /name, then makes the result the
		// current XPath.
		setXPath(lpPath + "/[" + lnIndex + "]" + lpSet);
	}

	boolean hasPath(String lpPath) {

		return xpathBuilder.hasXPath(lpPath);

	}

	boolean extractPath(String lpPath, ValueParser loParser) {
		/* get the current xpath */
		String lpPrevious = xpathBuilder.getXPath();
		// An invalid path leaves the current XPath unchanged, so returning early needs no restore.
		if (!isPathValid(lpPath))
			return false;
		loParser.setText(xpathBuilder.getText());
		// Restores the XPath saved above, so callers keep their position after the read.
		xpathBuilder.setXPath(lpPrevious);
		return true;
	}

	/*
	 * determines if a path is valid, if it is set then it is set for further
	 * operations, and if not, then it is left alone.
	 */
	boolean isPathValid(String lpPath) {
		return xpathBuilder.trySetXPath(lpPath);
	}

	boolean checkConcatPath(String lpParam, String lpPath) {
		// The two parts are joined as is, with no separator added.
		return isPathValid(lpParam + lpPath);

	}

}

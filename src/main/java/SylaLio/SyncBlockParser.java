/*
 * Parses XML text made of <sync> blocks into SyncBlock objects. Each <sync> holds <before> and
 * <after> sections, and inside them a table element names the table. Each child of that element
 * becomes a ChangeRecord of column name, text and type attribute, added to the spec's rows for
 * <before> or to rowsAfter for <after>. During getTables, XmlScanner calls startElement, onText
 * and endElement, which track position in depth and record only the first error; getTables throws
 * that error once parsing returns.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.List;

public class SyncBlockParser implements XmlHandler {
    /**
     * Position in the document: 0 outside any <sync>, 4 just after <sync> opens, 1 in or after
     * <before>, 2 in or after <after>, and 3 inside a table element, whose child elements are
     * column values.
     */
    private int depth;
    private XmlScanner parser; // the underlying xml parser
    /**
     * First error found; startElement and endElement return at once while it is set.
     */
    private Exception error;
    private String source = null;
    private String currentElement = "";
    /**
     * Text of the current column element; cleared after every end tag so one column's text does
     * not carry into the next record.
     */
    private StringBuilder buffer;
    private String elementType = "";
    private List<SyncBlock> tables = new ArrayList<SyncBlock>();
    /**
     * Points at either the spec's rows or its rowsAfter list; endElement compares the reference to
     * tell which section a closing table element belongs to.
     */
    private List<ChangeRecord> currentRows;
    private SyncBlock currentSync = null;

    public SyncBlockParser(String source) {
        parser = new XmlScanner(this, new Object());
        parser.reset();
        parser.setOption("CacheContent=false");

        this.depth = 0;
        this.source = source;
        this.buffer = new StringBuilder();
    }

    public SyncBlock[] getTables() throws Exception {
        // Results, error and depth are reset so each call parses source afresh and returns a new
        // array.
        tables.clear();
        error = null;
        this.depth = 0;
        parser.parse(source);
        if (error != null) throw error;
        return tables.toArray(new SyncBlock[0]);
    }

    /**
     * Receives complete element contents within a document.
     */
    @Override
    public void onText(String content) {
        // Only text inside a table element is kept; whitespace between structural tags at other
        // depths is dropped.
        if (this.depth == 3) {
            if (buffer == null) {
                buffer = new StringBuilder();
            }
            buffer.append(StringUtils.unescapeXml(content));
        }
    }

    /**
     * Receives the current comment.
     */
    @Override
    public void onComment(String data) {
    }

    /**
     * Signals the end of an element object.
     */
    @Override
    public void endElement(String nsUri, String localName, String qName, boolean hasChildren) {
        if (error != null) return;
        String name = stripPrefix(localName);

        if (this.depth == 3 && name.equalsIgnoreCase(this.currentElement)) {
            // A closing column tag records its name, its collected text ("" when there was none)
            // and the type attribute seen at its start.
            if (currentRows != null)
                currentRows.add(new ChangeRecord(currentElement, buffer == null ? "" : buffer.toString(), elementType));

        } else if (name.equalsIgnoreCase("after")) {
            // Clearing spec ends a before/after pair. A later <after> then creates a fresh spec,
            // and a table element reached without one hits the pairing error in startElement.
            if (currentSync != null) currentSync.spec = null;
            this.depth = 2;

        } else if (name.equalsIgnoreCase("before")) {
            // The spec is kept so that a following <after> adds its rows to the same pair.
            this.depth = 1;

        } else if (name.equalsIgnoreCase("sync")) {
            currentSync = null;
            currentRows = null;
            this.depth = 0;

        } else if (this.depth == 3) {
            // The table element closes: back to its <before> or <after>, where another may follow.
            this.depth = (currentRows == currentSync.spec.rowsAfter) ? 2 : 1;

        }

        buffer = null;
    }

    /**
     * Receives CDATA block contents within a document.
     */
    @Override
    public void onCdata(String content) {
    }

    /**
     * Receives a global entity reference or DTD parameter within a document.
     */
    @Override
    public void onEntity(int errorCode, String entity) {
    }

    /**
     * Receives notification of a namespace.
     */
    @Override
    public void onNamespace(String qName, String[] ns) {
    }

    /**
     * Receives notification of a DOCTYPE tag.
     */
    @Override
    public void onDoctype(String data) {
    }

    /**
     * Receives notation information from a document.
     */
    @Override
    public void onNotation(String data) {
    }

    /**
     * Receives processing instructions information from a document.
     */
    @Override
    public void onProcessing(String data) {
    }

    /**
     * Receives notification of a processing instruction.
     */
    @Override
    public void onPi(String name, String data) {
    }

    /**
     * Receives the current xml version and encoding.
     */
    @Override
    public void onDeclaration(String content, String encoding) {
    }

    /**
     * Signals the start of an element object.
     */
    @Override
    public void startElement(String nsUri, String localName, String qName, boolean hasChildren) {
        if (this.error != null) {
            return;
        }
        String name = stripPrefix(localName);

        if (currentSync == null && (name.equalsIgnoreCase("after") || name.equalsIgnoreCase("before"))) {
            error = new Exception("The <before> and <after> blocks must be contained in <sync> blocks. " +
                    "More than one set of <before> and <after> blocks must appear in pairs. Error Position: (" + parser.line + "," + parser.column() + ").");
            return;
        }

        if (name.equalsIgnoreCase("after")) {
            if (currentSync.spec == null) {
                currentSync.spec = currentSync.createSpec();
            }
            this.depth = 2;

            // The isupsert attribute is matched case-insensitively and parsed with false as the
            // default. A value that throws is ignored, and the first true value sets upsert and
            // ends the scan.
            if (!currentSync.spec.upsert) {
                for (int ii = 0; ii < parser.attributeCount(); ii++) {
                    try {
                        if (StringUtils.equalsIgnoreCase(identity(parser.attributeName(ii)), "isupsert")) {
                            if (StringUtils.toBoolean(StringUtils.unescapeXml(parser.attributeValue(ii)), false)) {
                                currentSync.spec.upsert = true;
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        // ignored
                    }
                }
            }

        } else if (name.equalsIgnoreCase("before")) {
            // <before> always starts a new spec, replacing any spec left from an earlier pair.
            currentSync.spec = currentSync.createSpec();
            this.depth = 1;

        } else if (name.equalsIgnoreCase("sync")) {
            currentSync = new SyncBlock();
            tables.add(currentSync);
            // Depth 4 sends any element other than <before> or <after> directly inside <sync> to
            // the last branch, which records an error.
            this.depth = 4;

        } else if (this.depth == 2 || this.depth == 1) {
            if (currentSync.spec == null) {
                error = new Exception("The <before> and <after> blocks must be contained in <sync> blocks. " +
                        "More than one set of <before> and <after> blocks must appear in pairs. Error Position: (" + parser.line + "," + parser.column() + ").");
                return;
            }

            boolean hasTableName = false;
            TableSpec currentSpec = currentSync.spec;
            String tableName = currentSpec.name;

            // The explicit form needs the element named exactly "table" with exactly three
            // attributes, in the order catalog, schema, name; any other shape is taken as a table
            // named by its element.
            if ("table".equals(name) && parser.attributeCount() == 3) {
                if ("catalog".equals(identity(parser.attributeName(0))) &&
                        "schema".equals(identity(parser.attributeName(1))) &&
                        "name".equals(identity(parser.attributeName(2)))) {
                    hasTableName = true;
                }
            }

            if (hasTableName) {
                currentSpec.catalog = StringUtils.unescapeXml(parser.attributeValue(0));
                currentSpec.schema = StringUtils.unescapeXml(parser.attributeValue(1));
                currentSpec.name = StringUtils.unescapeXml(parser.attributeValue(2));
                currentSpec.named = true;
            } else {
                // The first table element fixes the name, and later ones in the same spec must
                // match it ignoring case. With <orders> in <before>, an <Orders> in <after>
                // passes, while <customers> records "Expected: [orders]".
                if (tableName.length() == 0) {
                    currentSpec.name = name;
                } else if (!tableName.equalsIgnoreCase(name)) {
                    this.error = new Exception("The table name does not match. " +
                            "Expected: [" + tableName + "]. Error Position: (" + parser.line + "," + parser.column() + ").");
                }
            }

            this.currentRows = (this.depth == 2) ? currentSpec.rowsAfter : currentSpec.rows;
            // Attributes of a table named by its element become rows with an empty type, so
            // <orders id="5"> adds a record of id and 5.
            if (!hasTableName) {
                for (int ii = 0; ii < parser.attributeCount(); ii++) {
                    this.currentRows.add(new ChangeRecord(
                            identity(parser.attributeName(ii)),
                            StringUtils.unescapeXml(parser.attributeValue(ii)), ""));
                }
            }

            this.depth = 3;

        } else if (this.depth == 3) {
            // The column's name and type attribute are kept for endElement, which creates its
            // record.
            currentElement = name;
            elementType = parser.getAttribute("type");

        } else {
            // Elements at depth 0, outside any <sync>, such as a wrapping root, are ignored.
            if (this.depth != 0) {
                this.error = new Exception("Unexpected element encountered: [" + localName + "]");
            }
        }
    }

    /**
     * Remove the namespace prefix from the element name.
     *
     * @param qName the qualified name
     * @return the tag name
     */
    private static String stripPrefix(String qName) {
        String tagName = qName;
        int pos;
        // For example "ns:orders" becomes "orders"; names without a colon are returned as given.
        if ((pos = tagName.indexOf(':')) > -1) {
            tagName = qName.substring(pos + 1);
        }
        return tagName;
    }

    /**
     * Returns the attribute name unchanged.
     *
     * @param name the attribute name
     * @return the same name
     */
    private static String identity(String name) {
        return name;
    }
}

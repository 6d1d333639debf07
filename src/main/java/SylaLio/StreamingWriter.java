/*
 * Streams item output through an ItemStreamWriter. begin creates the writer, choosing the grouped
 * variant when group paths exist, and adds the base fields. finish then adds the collected fields
 * and writes the footer. begin must run first, since writeText, writeObject, writeChars and finish
 * call writer directly.
 */
package SylaLio;

public class StreamingWriter extends StreamingWriterBase {
	public ItemStreamWriter writer;

	public StreamingWriter() throws DriverException {
		super();
	}

	public StreamingWriter(ScriptItem item) throws DriverException {
		super(item);
	}

	@Override
	public void writeText(String text) {
		writer.writeText(text);
	}

	@Override
	public void begin(ScriptItem item) throws DriverException {
		initialize(item);
		// A writer already assigned to the public field is kept rather than replaced.
		if (writer == null)
			writer = groupPaths.size() == 0 ? new ItemStreamWriter(item) : new GroupedItemStreamWriter(item);
		fields.addAll(baseFields);
		if (groupPaths.size() > 0)
			writer.addFields(groupPaths);
		writer.setPushRepeatPath(StringUtils.parseBoolean(item.getAttribute("PushRepeatPath"), false));
	}

	@Override
	public void writeObject(Object value) {
		// Null values and objects that are not StreamWritable are skipped without output.
		if (value != null && value instanceof StreamWritable) {
			StreamWritable writable = (StreamWritable) value;
			writer.writeObject(writable);
		}
	}

	@Override
	public void finish() throws DriverException {
		writer.addFields(fields);
		writer.writeFooter(footer);
	}

	@Override
	public void writeChars(char[] text, int start, int len) throws Exception {
		writer.writeChars(text, start, len);
	}

	@Override
	public void close() throws DriverException {
		if (writer != null) {
			writer.close();

		}

	}

}

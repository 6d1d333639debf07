/*
 * Creates or updates a help-desk ticket over HTTP and streams the JSON reply to a ResponseWriter.
 * run builds the tickets URL from the connection's Domain property and switches to PUT with the id
 * appended when Id is given. addFields fills a multipart form from parameters that match Tickets
 * columns, adds the paired file attachments, then creates the HttpCall with this object as its
 * listener. During the call, onStatus, onHeader and onTransfer feed the writer. A stored error is
 * thrown after the writer finishes.
 */
package SylaLio;

import java.io.InputStream;

public class TicketSubmitter extends BaseOperation implements Operation, ResponseListener, HttpListener {
	private ResponseWriter writer;
	/**
	 * Holds the error thrown at the end of run; it is set from the call's catch block or from
	 * onTransfer.
	 */
	public OperationException error;
	/**
	 * Set by onStatus when the status is 400 or higher, so that onTransfer stops writing to the
	 * writer.
	 */
	private boolean failed = false;
	public boolean ignoreErrors = false;
	/**
	 * Accumulates every received chunk of message 1; run's catch block reads it as the error body.
	 */
	private TextBuffer responseBuffer = new TextBuffer();
	private HttpCall httpCall = null;
	private String httpMethod = "POST";
	MultipartForm multipart = new MultipartForm();

	@Override
	public void run(OperationParams params) throws OperationException {
		init(params);
		String domain = connection.getProperty("Domain");
		Validator.validate(domain);

		AbstractConfig httpConfig = new AbstractConfig(settings, OperationUtils.getHttpOptions(params));
		url = "https://" + domain + ".freshdesk.com/api/v2/tickets";
		String id = params.get("Id");
		// For example, Id 42 turns the method into PUT and the URL into .../tickets/42.
		if (!StringUtils.isEmpty(id)) {
			httpMethod = "PUT";
			url = url + "/" + id;
		}

		// Creation, meaning no Id, needs email, description, subject, status and priority all
		// non-empty. Updates send only the fields given.
		if (StringUtils.isEmpty(id) && (StringUtils.isEmpty(params.get("email")) || StringUtils.isEmpty(params.get("description")) ||
				StringUtils.isEmpty(params.get("subject")) || StringUtils.isEmpty(params.get("status")) || StringUtils.isEmpty(params.get("priority")))) {
			throw ArgumentErrors.create("You must specify an Email, Description, Subject, Status, and Priority when creating a Ticket.");
		}

		httpConfig.setUrl(url);

		writer = new ResponseWriter(params);
		writer.setListener(this);
		writer.setFormat("/" + "json");
		writer.setStrict(false);

		// This must come before execute, because addFields is what creates httpCall.
		addFields(params, httpConfig);

		try {
			httpCall.execute(httpMethod);
		}
		catch (OperationException ex) {
			// On failure, the body buffered so far is written as the error payload. With
			// ignoreErrors set, the exception is dropped and only the written error remains.
			String body = responseBuffer.getText();
			writer.writeError(body, "/" + "json");
			// Writer errors from onTransfer are stored even when ignoreErrors is set.
			if (!ignoreErrors) {
				error = ex;
			}
		}
		finally {
			httpCall.close();
		}

		// The writer is finished before any stored error is thrown.
		writer.finish();
		if (error != null) {
			throw error;
		}
	}

	private void addFields(OperationParams params, AbstractConfig httpConfig) throws OperationException {
			String[] keys = params.names().toArray();
			String[] fullPaths = null;
			String[] fileNames = null;
			// Column metadata for Tickets decides which parameters become form fields.
			tableInfo = OperationUtils.getTableInfo(connection, "Tickets");
			for (String key : keys) {
				if (StringUtils.equalsIgnoreCase(key, "fullpath")) {
					fullPaths = StringUtils.split(params.get(key), ",");
				} else if (StringUtils.equalsIgnoreCase(key, "filename")) {
					fileNames = StringUtils.split(params.get(key), ",");
				}
				else if (tableInfo.hasColumn(key) && !StringUtils.equalsIgnoreCase(key, "id")) {
					if (StringUtils.equalsIgnoreCase(key, "groupid")) {
						// groupid is sent under the column's other:internalname attribute instead
						// of its own key.
						multipart.addField(params.get(key)).setName(tableInfo.getColumnAttribute(key, "other:internalname"));
					} else {
						multipart.addField(params.get(key)).setName(key);
					}
				}
			}

			// Paths and names pair by index, so "a.txt,b.txt" needs exactly two file names.
			if (fullPaths.length != fileNames.length) {
				throw ArgumentErrors.create("Make sure there is a file name specified for each full path specified.");
			}

			for (int i = 0; i < fullPaths.length; i++) {
				try {
					InputStream fileStream = FileAccess.open(session, fullPaths[i], 2);
					// Each file becomes an attachments[] part carrying the file name at the same
					// index.
					multipart.addFile(fileStream).setField("attachments[]", fileNames[i]);
				} catch (OperationException ex) {
					throw ex;
				}
			}
			// The form is applied to the config before HttpCall is built from it.
			multipart.applyTo(httpConfig);

			httpCall = new HttpCall(httpConfig);
			httpCall.setListener(this);

	}

	@Override
	public void release(OperationParams params) throws OperationException {
		params.reset();
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public void onConnected(int bytesRead, String came) {
	}

	@Override
	public void onConnectionStatus(String status, int localPort, String clientAddress) {
	}

	@Override
	public void onDisconnected(int bytesWritten, String data) {
	}

	@Override
	public void onEndTransfer(int messageID) {
	}

	@Override
	public void onError(int bytesRead, String status) {
	}

	@Override
	public void onLog(int localPort, String echoType, String data) {
	}

	@Override
	public void onRedirect(String x, boolean[] cancel) {
	}

	@Override
	public void onSetCookie(String authType, String idPrefix, String username, String password, String realm, boolean encrypted) {
	}

	@Override
	public void onServerCertificate(byte[] body, String contentType, String charset, String resourceUrl, boolean[] cancel) {
	}

	@Override
	public void onSslStatus(String url) {
	}

	@Override
	public void onStartTransfer(int messageID) {
	}

	@Override
	public void onHeader(String headerName, String headerValue) {
		// A content-type header, matched in any case, makes the writer use JSON in UTF-8 whatever
		// the header's value.
		if (headerName.toLowerCase().equals("content-type")) {
			writer.setContentType("application/json; charset=utf-8");
		}
	}

	@Override
	public void onStatus(String statusLine, int httpStatus, String statusText) {
		if (httpStatus >= 400) {
			failed = true;
		}
	}

	@Override
	public void onTransfer(int messageID, long chunkID, int size, byte[] data) {
		// Only message 1 is handled. Each time, the whole buffered text so far is passed to the
		// writer, not just this chunk.
		if (messageID == 1) {
			try {
				responseBuffer.append(data);
				if (!failed) {
					writer.write(responseBuffer.getText());
				}
			}
			catch (OperationException ex) {
				this.error = ex;
			}
		}
	}
}

/*
 * Runs one HTTP request and streams its response into a ResponseConnector chosen by output mode.
 * runRequest loads or creates the XmlStructureConfig kept under the OpSettings context attribute,
 * builds the connector, sets URL, content type and auth, prepares an HttpExecutor with this object
 * as listener, then executes. While the response arrives, the callbacks keep about the first 1 KB
 * of raw bytes for error parsing and push every chunk through a charset decoder toward the
 * connector. Errors raised inside callbacks are held in lastError and thrown by checkError once
 * execute finishes.
 */
package SylaLio;

import java.util.ArrayList;

public class HttpResponseHandler extends RequestProcessor implements ResponseListener, HeaderListener, TransferListener,
        DataListener, ParameterMapListener {

	/**
	 * Holds a failure from a callback or setup step, since callbacks cannot throw it; execute
	 * rethrows it through checkError after cleanup, and onData stops feeding data once it is set.
	 */
	protected Exception lastError = null;
	/**
	 * Keeps the start of the response body so checkError can parse an error message from it;
	 * cleared at each transfer start.
	 */
	protected ResponseBuffer buffer = new ResponseBuffer();
	public HttpExecutor executor;
	public AbstractConfig settings;
	public ResponseConnector connector;
	/**
	 * Soft cap on the buffer: appends stop once it holds 1024 bytes, but the chunk that crosses
	 * the limit is kept whole, so with 900 bytes buffered a 500-byte chunk still makes 1400.
	 */
	private int maxBufferSize = 1024;
    private StreamDecoder decoder;
    private final String encoding = null;
	public HttpResponseHandler(){
		initDecoder();
	}
	@Override
	public void runRequest() throws DriverException {		
                      
            // Reuses settings a caller placed in the context; otherwise starts from a fresh
            // config.
            if(context.getAttribute("OpSettings") != null){
                settings = ((XmlStructureConfig) context.getAttribute("OpSettings"));
            }  else {
                settings = new XmlStructureConfig();
            }
            // A failure here is recorded rather than thrown, so setup continues and the error
            // surfaces in execute.
            try {
                ((XmlStructureConfig) settings).setRequestType(context.getRequestType());
                context.setAttribute("OpSettings", settings);
            } catch (Exception e) {
                lastError = e;
            }
            // The connector's request type then replaces the one taken from the context.
            connector = createConnector();
            ((XmlStructureConfig) settings).setRequestType(connector
					.getRequestType());
            // The current body value is passed in as the URL and written back by setupRequest
            // after initialize.
            configureSession(((XmlStructureConfig) settings).getPostData(), settings.getBody());
		
		if (((XmlStructureConfig) settings).isUseTransformSink() && connector != null) {
			connector.setListener(this);
		}
		
		// Rebuilt now that the connector exists, so a StreamingConnector also receives the
		// charset; the constructor's call had no connector yet.
		initDecoder();
		execute(((XmlStructureConfig) settings).getRequestType());
	}

	public void configureSession(String postData, String url) throws DriverException {
		setupRequest(url);
		runExecutor(postData);
        
	}
	
	public void execute(String requestType) throws DriverException {
		
		try {
			executor.execute(requestType);
		} catch (DriverException driverException) {
			checkError(driverException);
			if(lastError != null && lastError instanceof WrappedException && ((WrappedException)lastError).getInnerError() instanceof HttpErrorHandler) {
			    lastError = null;
			}
		}finally {
			// Runs whether or not the request failed: the shared settings leave the context and
			// the executor is closed before any error is thrown.
			context.setAttribute("OpSettings", null);
			executor.close();
		}
		// Surfaces errors recorded by callbacks, or found in the collected response, only after
		// cleanup.
		checkError(lastError);
		
	}
    
	public void setupRequest(String url) throws DriverException{
        // configureSession can be called without runRequest, so settings are created on demand.
        if (settings == null) {
            settings = new XmlStructureConfig();
        }
        
        settings.initialize(context.getRequestType(), QueryHelper.getSslSettings(context), QueryHelper.getProxySettings(context));
        settings.setBody(url);
        settings.setStreamed(true);

        setContentType();
        applyAuth();
	}
	
	public void runExecutor(String postData) throws DriverException {
		// A new executor for each call, registered with this handler as its listener.
		executor = new HttpExecutor(settings);
		executor.setListener(this);
		executor.prepare(postData);
	}

	public void flush() {
	    try {
	        // A connector failure is stored in lastError for checkError instead of escaping the
	        // callback.
	        connector.flush();        
	    } catch (DriverException e) {
	        this.lastError = e;
	    }
		
	}

    public void setContentType() throws DriverException {
        // JSON and XML modes set both Content-Type and Accept, CSV sets Accept only, and any other
        // mode leaves both untouched.
        OutputMode currentMode = ((XmlStructureConfig) settings).getOutputMode();
        if ((currentMode == OutputMode.JSON ||
                currentMode == OutputMode.JSON_STREAM || 
                currentMode == OutputMode.JSON_STREAM_AGGREGATES ||
                currentMode == OutputMode.JSON_STREAM_FLATTEN ||
                currentMode == OutputMode.JSON_STREAM_INDEXED ||
            	currentMode == OutputMode.JSON_STREAM_ROW || 
                currentMode == OutputMode.RAW)) {
            
            settings.setContentType("application/json");	      
            settings.setAccept("application/json");
            
        }  else if ((currentMode == OutputMode.XML ||
                currentMode == OutputMode.XML_STREAM ||
                currentMode == OutputMode.XML_STREAM_AGGREGATES ||
                currentMode == OutputMode.XML_STREAM_FLATTEN ||
                currentMode == OutputMode.XML_STREAM_INDEXED)) {
            
            settings.setContentType("application/xml");		    
            settings.setAccept("application/xml");
            
        }  else if (currentMode == OutputMode.CSV) {
            
            settings.setAccept("text/csv");
                        
        }   
    }
    /**
     * Determines which kind of connector to create. 
     * 
     * @return the connector for the configured output mode
     */
    public ResponseConnector createConnector() throws DriverException {
        ResponseConnector currentConn = ResponseConnector.create(((XmlStructureConfig) settings).getOutputMode(), context);
        if (((XmlStructureConfig) settings).isUseTransformSink()) {
		    currentConn.setListener(this);            
        }

        return currentConn;
    }
    	
    private void rethrowDriverException(Exception e) throws DriverException {		
		// Errors already classed as driver, user or server errors are rethrown as they are;
		// anything else returns so the caller wraps it.
		if(FunctionException.isDriverError(e) || FunctionException.isUserError(e) || FunctionException.isServerError(e)) {
			throw (DriverException)e;
		}
	}
    
	public void checkError(Exception e) throws DriverException {
			// A non-null e always ends in a throw, either unchanged or wrapped by
			// FunctionException; this method reads connector, so it runs after createConnector.
			if (e != null) {
				rethrowDriverException(e);
				throw FunctionException.wrap(e);
			} 
			// With no explicit error, an error held by the connector's collector takes priority
			// over parsing the buffered body.
			if (connector.errorCollector != null) {
				DriverException collectedError = connector.errorCollector.getError();
				if (collectedError != null) {
				    rethrowDriverException(collectedError);
				    throw FunctionException.wrap(collectedError);
				}
			} else if (connector.mode == 0
					|| connector.mode == 1) {
				// For connector modes 0 and 1 the buffered start of the response is parsed in
				// strict mode, and a non-empty message becomes the thrown error.
				ErrorResponseParser errorParser = new ErrorResponseParser(executor, settings);
				errorParser.setStrict(true);
				errorParser.parse(buffer.getBytes());
				// When the __httptestfile property is set, the buffer is emptied after parsing.
				if(!StringUtils.isNullOrEmpty(context.getProperty("__httptestfile")))
					buffer.clear();
				if (!StringUtils.isNullOrEmpty(errorParser.getErrorMessage())) {
					throw ErrorFactory.create(0, errorParser
							.getErrorMessage());
				}
			}
	}
	
    /**
	 * Hierarchical Order: User provided auth token > Saved credentials
	 * 
	 */
	public void applyAuth() throws DriverException {
		String username = context.getProperty("user");
		String password = context.getProperty("password");

		// Only the authscheme value basic, compared ignoring case, enables user and password.
		boolean authUsingCredentials = StringUtils.equalsIgnoreCase(context.getProperty("authscheme"), "basic");
		
		String authToken = context.getProperty("token");
		// token takes precedence; authtoken is read only when token is null or empty.
		if(StringUtils.isNullOrEmpty(authToken))
			authToken = context.getProperty("authtoken");
		
		// A bearer token wins over any credentials; with scheme basic and a user or password
		// present, the pair is joined as user:password and Base64-encoded.
		if (!StringUtils.isNullOrEmpty(authToken)) {
			settings.setAuthorization("Bearer " + authToken);
		} else if (authUsingCredentials && (username != null || password != null)) {
			settings.setAuthorization("Basic " + StringUtils.base64Encode(username + ":" + password));
		} else if (!StringUtils.equalsIgnoreCase(context.getProperty("authscheme"), "none")) {
			// throw only if authscheme is not "none"
			if (authUsingCredentials) {
				// Reached with scheme basic but neither user nor password set.
				throw ErrorFactory.create(327683,
						"Username and Password must be specified.");
			} else {
				// Reached for any scheme other than basic or none when no token is given.
				throw ErrorFactory.create(196611,ErrorCategory.OAUTH,
						"You must provide the OAuth access token. Refer to the help documentation to obtain the access token.");
			}
		}
	}
    
    private void initDecoder() {
        String charset = "utf-8";
        if(context != null) {
            try {
                String charsetProperty = context.getProperty("charset");
                if(!StringUtils.isNullOrEmpty(charsetProperty)){
                    charset = charsetProperty;
                }    
            } catch (DriverException e) {
            	//do not log
            }
        }
        // Falls back to utf-8 when context is null or the charset property is empty or cannot be
        // read.
        this.decoder = new StreamDecoder(4096, charset, encoding, this);
        if(this.connector instanceof StreamingConnector) {
            ((StreamingConnector)this.connector).setCharset(charset);
        }
    }
    
    @Override
    public void onError(int code, String message) {}

    @Override
    public void onStatus(String statusLine, int statusCode,
            String statusMessage) {}

    @Override
    public void onWarning(int code, String message) {}

    @Override
    public void onTransferEnd(int messageID) {
        // Only message 1 carries the response body; its end flushes the connector.
        if(messageID == 1) {
            flush();
        }
    }

    @Override
    public void onTextChunk(int messageID, String chunk) {
        
    }

    @Override
    public void onHeader(String header, String value) {
        if(StringUtils.equalsIgnoreCase(header, "Content-Type")) {
            connector.setContentType(value);
            if(value.toLowerCase().contains("charset")) {
                // Takes the text after charset= (the +8 skips the word and the equals sign); for
                // application/json; charset="UTF-8"; x=1 this gives "UTF-8"; x=1, which is cut at
                // the semicolon and unquoted to UTF-8.
                String charset = value.substring(value.toLowerCase().indexOf("charset") + 8);
                if(charset.contains(";")) {
                    charset = charset.substring(0, charset.indexOf(";")) ;
                }
                charset = StringUtils.unquote(charset);
                try {
                    decoder = new StreamDecoder(4096, charset, encoding, this);
                    if(this.connector instanceof StreamingConnector) {
                        ((StreamingConnector)this.connector).setCharset(charset);
                    }
                } catch (Exception e) {
                    try {
                        ((DriverConnection)context.getAttribute("connection")).getLogger().log(3,LogCategories.DEFAULT, e);
                    } catch (DriverException e1) {
                        //do not log                   
                    }
                    // An unusable header charset is logged at level 3 and the decoder falls back
                    // to the configured or default charset.
                    initDecoder();
                }
            }
        }
        
    }

    @Override
    public void onSetHeader(int action, String headerName, String headerValue) {}
    @Override
    public void onControlGroup(String groupName, boolean[] controls) {}
    @Override
    public void onCertificate(String localName, String SSCB, String subject,
            String formCertificate, String encoding, boolean flag) {}
    @Override
    public void onImage(byte[] image, String format, String url,
            String localName, boolean[] controls) {}
    @Override
    public void onHtml(String HTML) {}
    @Override
    public void onTransferStart(int messageID) {
       // Each new transfer drops bytes kept from an earlier one.
       buffer.clear();
        
    }
    @Override
    public void onAttribute(String header, int type, String value) {}
    
    @Override
    public void onData(int messageID, long chunkID, int size, byte[] chunk) {
            // Only message 1 is handled, and only while no error is recorded.
            if(messageID == 1 && lastError == null) {
            
                try{
                    if(buffer.size() < maxBufferSize) {
                        buffer.append(chunk);
                    }
                    
                    // Every chunk is decoded regardless of the buffer cap; the decoder was built
                    // with this handler, whose onCharacters forwards characters to the connector.
                    decoder.write(chunk, 0, chunk.length);
                } catch(Exception e){
                	lastError = e;
                }
            
            }
    }
	@Override
	public void onCharacters(char[] databuffer, int offset, int length) throws Exception {
		connector.write(databuffer, offset, length);
	}
	@Override
	public void onLog(LogEvent event) throws DriverException {
		super.appendLog(event.getMessage());
	}
	
	@Override
	public void onParameterMaps(ArrayList<ParameterMap> parameterMaps) throws DriverException {
	}
    public static class HttpErrorHandler extends ErrorInfo {
    	
    }

}

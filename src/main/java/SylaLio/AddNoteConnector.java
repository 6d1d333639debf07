/*
 * Posts a note to the notes endpoint of the record named by the Id input. The request is a form
 * built from the body, notify-email, user id, incoming, private and attachment inputs. execute
 * builds the URL and sets up a ResponseWriter, then calls addFormFields, which fills the form and
 * creates the HttpSender, so it must run before send. While the request runs, the sender calls
 * onStatus, onHeader and onData, which share hasError, responseBuffer and error with execute.
 * After sending, a stored error is rethrown; otherwise Success is set to True and the result is
 * submitted.
 */
package SylaLio;

import java.io.InputStream;
import java.util.ArrayList;

public class AddNoteConnector extends ProviderOperation implements OperationHandler, HttpListener, TransferListener
{
  private ResponseWriter responder;
  /**
   * Set by a failed send unless ignoreErrors is true, or by a buffer failure in onData. execute
   * throws it only after finishing the response.
   */
  public ProviderException error;
  /**
   * Set once a status of 400 or above arrives. From then on, onData keeps buffering but stops
   * updating the responder's content.
   */
  private boolean hasError = false;
  /**
   * When true, a failed send still writes the buffered response, but the exception is not
   * rethrown.
   */
  public boolean ignoreErrors = false; 
  /**
   * Collects every body chunk, so the full text is still available when send fails.
   */
  private ResponseBuffer responseBuffer = new ResponseBuffer();
  private HttpSender sender = null;
  private String method = "POST";
  FormBuilder formBuilder = new FormBuilder();

  @Override
  public void execute(ExecutionContext instance) throws ProviderException
  {
    initialize(instance);
    String domain = this.connectionProperties.get("Domain");
    // Domain is checked before it is placed into the host name below.
    DomainValidator.validate(domain);
    AbstractConfig config = new AbstractConfig(properties, ContextUtil.getOptions(instance));
    this.url = "https://" + domain + ".freshdesk.com/api/v2/tickets/" + TextUtil.encodeUrl(instance.getInput("Id")) + "/notes";
    config.setUrl(this.url);
    this.responder = new ResponseWriter(instance);
    this.responder.setListener(this);
    this.responder.setFormat("/json");
    this.responder.setStreaming(false);
    // Must run before send, because addFormFields creates sender and registers this object as its
    // listener.
    addFormFields(instance, config);

    try
    {
      this.sender.send(this.method);
    }
    catch(ProviderException ex)
    {
      // On failure, the body collected by onData is still written as JSON, so the caller gets the
      // server's reply text.
      String responseData = this.responseBuffer.getText();
      this.responder.write(responseData, "/json");

      if(!this.ignoreErrors)
      {
        this.error = ex;
      }
    }
    finally
    {
      // Runs in finally so close is called whether or not send threw.
      this.sender.close();
    }

    // finish runs before the stored error is thrown, so the response is completed on both paths.
    this.responder.finish();

    // error can also come from onData when appending to the buffer failed, even if send itself
    // returned normally.
    if(this.error != null)
    {
      throw this.error;
    }

    instance.setOutput("Success", "True");
    instance.submit();
  }

  /**
   * Only non-empty inputs are added, so an omitted input is left out of the form rather than sent
   * blank. Attachments are read as 'name,path' pairs separated by ';'. For example,
   * 'a.txt,/tmp/a.txt;b.png,/tmp/b.png' gives names [a.txt, b.png] and paths [/tmp/a.txt,
   * /tmp/b.png].
   */
  private void addFormFields(ExecutionContext instance, AbstractConfig config) throws ProviderException
  {    
    String attachments                         = instance.getInput("attachments");
    String body                                = instance.getInput("body");
    String notifyEmails                        = instance.getInput("notifyemails");
    String user_id                             = instance.getInput("userid");
    String incoming                            = instance.getInput("incoming");
    String isPrivate                           = instance.getInput("private");
    ArrayList<String> filePaths                = new ArrayList<String>();
    ArrayList<String> fileNames                = new ArrayList<String>();

    if(!TextUtil.isNullOrEmpty(attachments))
    {
      String[] allFiles = TextUtil.split(attachments, true, ";");

      for(String attachment : allFiles)
      {
        String[] nameAndPath = TextUtil.splitPair(attachment, ",");
        fileNames.add(nameAndPath[0]);
        filePaths.add(nameAndPath[1]);
      }
    }

    if(!TextUtil.isNullOrEmpty(body))
    {
      this.formBuilder.addValue(body).withName("body");
    }

    if(!TextUtil.isNullOrEmpty(notifyEmails))
    {
      // Each comma-separated entry becomes its own notify_emails[] field, so three entries give
      // three fields.
      String[] emails = TextUtil.split(notifyEmails, true, ",");
      for(String email : emails)
      {
        this.formBuilder.addValue(email).withName("notify_emails[]");
      }
    }

    if(!TextUtil.isNullOrEmpty(user_id))
    {
      this.formBuilder.addValue(user_id).withName("user_id");
    }

    if(!TextUtil.isNullOrEmpty(incoming))
    {
      // incoming and private are passed through normalizeBoolean before they are sent.
      this.formBuilder.addValue(TextUtil.normalizeBoolean(incoming)).withName("incoming");
    }

    if(!TextUtil.isNullOrEmpty(isPrivate))
    {
      this.formBuilder.addValue(TextUtil.normalizeBoolean(isPrivate)).withName("private");
    }

    // Names and paths are paired by index in the loop below, so each path needs a matching name.
    if(filePaths.size() != fileNames.size())
    {
      throw ErrorFactory.invalidInput("Make sure there is a file name specified for each full path specified.");
    }

    for(int i = 0; i < filePaths.size(); i++)
    {
      // Each path is opened as a stream and added as an attachments[] file part, using the name at
      // the same index.
      InputStream inputStream = StreamOpener.open(this.context, filePaths.get(i), 2);
      this.formBuilder.addStream(inputStream).withFile("attachments[]", fileNames.get(i));
    }

    // The form is applied to config before HttpSender is built from it, so the sender carries the
    // form body.
    this.formBuilder.applyTo(config);
    this.sender = new HttpSender(config);
    this.sender.setListener(this);
  }

  @Override
  public void complete(ExecutionContext instance) throws ProviderException
  {
  }

  @Override
  public String getDescription()
  {
    return "";
  }

  @Override
  public void onStatusLine(int statusCode, String statusMessage)
  {
  }

  @Override
  public void onResponseStart(String statusLine, int statusCode, String statusMessage)
  {
  }

  @Override
  public void onRedirect(int statusCode, String location)
  {
  }

  @Override
  public void onProgress(int progressPercent)
  {
  }

  @Override
  public void onFailure(int errorCode, String errorText)
  {
  }

  @Override
  public void onMessage(int errorCode, String message, String component)
  {
  }

  @Override
  public void onFlags(String name, boolean[] values)
  {
  }

  @Override
  public void onFileInfo(String name, String size, String date, String accDate, String version, boolean isFolder)
  {
  }

  @Override
  public void onBlock(byte[] inData, String type, String name, String sProduct, boolean[] bArray)
  {
  }

  @Override
  public void onText(String text)
  {
  }

  @Override
  public void onCode(int code)
  {
  }

  /**
   * The header name is matched case-insensitively. Whatever type the server reports, the responder
   * is set to UTF-8 JSON.
   */
  @Override
  public void onHeader(String field, String value)
  {
    if(field.toLowerCase().equals("content-type"))
    {
      this.responder.setContentType("application/json; charset=utf-8");
    }
  }

  @Override
  public void onStatus(String statusLine, int statusCode, String statusMessage)
  {
    // Any 4xx or 5xx status marks the response as an error.
    if(statusCode >= 400)
    {
      this.hasError = true;
    }
  }

  @Override
  public void onData(int messageID, long chunkID, int size, byte[] data)
  {
    // Only chunks with message ID 1 are treated as body data; all others are ignored.
    if(messageID == 1)
    {
      try
      {
        this.responseBuffer.append(data);
        if(!this.hasError)
        {
          // After each chunk, the content is replaced with the whole buffered text, not just the
          // new chunk.
          this.responder.setContent(this.responseBuffer.getText());
        }
      }
      catch(ProviderException ex)
      {
        this.error = ex;
      }
    }
  }
}

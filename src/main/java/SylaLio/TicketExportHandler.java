/*
 * Downloads an export over HTTP and writes its rows to a RecordWriter. fetch builds the request
 * configuration, creates a fresh DataSink bound to this handler and runs an HttpFetcher with this
 * handler as its listener. During the transfer, onHttpResponse records error statuses and onChunk
 * feeds message-1 bytes through the ChunkDecoder into the sink. The row callbacks treat the first
 * row as headers, mapped to column names, and write each later row as one record. Errors are kept
 * in failure and thrown by fetch after the worker closes, unless errorsSuppressed is set.
 */
package SylaLio;

import java.util.Vector;

public class TicketExportHandler implements RowListener, TransferListener
{
    /**
     * Set only when a DriverException arrives, or a chunk or a row fails, while errors are not
     * suppressed. fetch clears it at its start and rethrows it after the worker is closed.
     */
    public DriverException failure;
    /**
     * Set when an HTTP response status is 400 or more; fetch clears it at its start.
     */
    private boolean httpError;
    
    /**
     * Mapped column names from the header row; the value at position i names column i of every
     * data row.
     */
    private Vector<String> headers;
    
    /**
     * When true, fetcher, chunk and endRecord errors are not stored in failure, so fetch returns
     * normally.
     */
    public boolean errorsSuppressed;
    
    /**
     * Created once per handler and reused across fetch calls, unlike the sink.
     */
    private ChunkDecoder chunkDecoder;
    /**
     * Replaced on every fetch and handed this handler.
     */
    private DataSink dataSink;
    
    /**
     * Destination of every data row; set by fetch before the worker runs.
     */
    private RecordWriter target;    
    public TicketExportHandler()
    {
        // The decoder is the only collaborator built here; the sink and the header list wait for
        // fetch.
        chunkDecoder = new ChunkDecoder();
        httpError = false;
        errorsSuppressed = false;
    }
    
    /**
     * Sets target and resets per-transfer state before running the worker, since the callbacks
     * read both.
     */
    public void fetch(RecordWriter target, ParameterMap connectionOptions) throws DriverException
    {
        this.target = target;
        // The configuration combines the caller's connection options with options taken from the
        // target.
        AbstractConfig config = new AbstractConfig(connectionOptions, Utils.getOptions(target));
        // The request is fixed to an octet-stream content type with no authentication, and the URL
        // is read from the "url" connection option.
        config.setContentType("application/octet-stream");
        config.setAuthType("none");
        config.setUrl(connectionOptions.get("url"));
                
        // The sink and the header list are created, and the row and error state cleared, on every
        // call, before the worker runs, because the callbacks use them.
        dataSink = new DataSink(this);
        
        headers = new Vector<String>();
        // With started false, the first row of the new transfer is again read as headers.
        started = false;
        headerIndex = 0;
        httpError = false;
        failure = null;
        
        HttpFetcher worker = new HttpFetcher(config);
        // The worker is given this handler, so its TransferListener callbacks arrive on
        // onHttpResponse and onChunk.
        worker.setListener(this);
        
        try
        {
            worker.execute();
        }
        catch(DriverException drx)
        {
            // Whatever drain returns is dropped, so bytes buffered before the failure never reach
            // the sink.
            chunkDecoder.drain();
            if (!errorsSuppressed)
            {
                // This replaces any failure that a callback stored earlier in the same transfer.
                failure = drx;
            }
        }
        finally
        {
            // close runs whether execute returned or threw, and always before failure is rethrown.
            worker.close();
        }
        
        // failure may come from execute, or from onChunk or onRowEnd during it. With
        // errorsSuppressed true, none is stored, so nothing is thrown.
        if (null != failure)
        {
            throw failure;
        }
    }
    
    /**
     * Compares the header against known labels case-insensitively, in order, and returns the first
     * match's name without spaces; for example "ticket id" becomes "TicketId". A label not listed
     * is returned unchanged, spaces included. A null header throws NullPointerException at the
     * first comparison.
     */
    private String mapColumnName(String headerValue)
    {
        if (headerValue.equalsIgnoreCase("Ticket ID"))
        {
            return "TicketId";
        }
        
        if (headerValue.equalsIgnoreCase("Agent name"))
        {
            return "AgentName";
        }
        
        if (headerValue.equalsIgnoreCase("Ticket type"))
        {
            return "TicketType";
        }
        
        if (headerValue.equalsIgnoreCase("Resolution due by"))
        {
            return "ResolutionDueBy";
        }
        
        if (headerValue.equalsIgnoreCase("Association type"))
        {
            return "AssociationType";
        }
        
        if (headerValue.equalsIgnoreCase("First Assigned Date"))
        {
            return "FirstAssignedDate";
        }
        
        if (headerValue.equalsIgnoreCase("Created Date"))
        {
            return "CreatedDate";
        }
        
        if (headerValue.equalsIgnoreCase("First response due by"))
        {
            return "FirstResponseDueBy";
        }
        
        if (headerValue.equalsIgnoreCase("Agent reply count"))
        {
            return "AgentReplyCount";
        }
        
        if (headerValue.equalsIgnoreCase("Customer reply count"))
        {
            return "CustomerReplyCount";
        }
        
        if (headerValue.equalsIgnoreCase("Last updated date"))
        {
            return "LastUpdatedDate";
        }
        
        if (headerValue.equalsIgnoreCase("Resolved date"))
        {
            return "ResolvedDate";
        }

        if (headerValue.equalsIgnoreCase("Closed date"))
        {
            return "ClosedDate";
        }

        if (headerValue.equalsIgnoreCase("First response date"))
        {
            return "FirstResponseDate";
        }

        if (headerValue.equalsIgnoreCase("Reference Number"))
        {
            return "ReferenceNumber";
        }

        if (headerValue.equalsIgnoreCase("Requester name"))
        {
            return "RequesterName";
        }

        if (headerValue.equalsIgnoreCase("Requester email"))
        {
            return "RequesterEmail";
        }

        if (headerValue.equalsIgnoreCase("Requester type"))
        {
            return "RequesterType";
        }

        if (headerValue.equalsIgnoreCase("Requester language"))
        {
            return "RequesterLanguage";
        }

        if (headerValue.equalsIgnoreCase("Company name"))
        {
            return "CompanyName";
        }

        if (headerValue.equalsIgnoreCase("Group name"))
        {
            return "GroupName";
        }

        if (headerValue.equalsIgnoreCase("Assign type"))
        {
            return "AssignType";
        }

        // Product maps to itself, the same result the fallback at the end would give.
        if (headerValue.equalsIgnoreCase("Product"))
        {
            return "Product";
        }

        if (headerValue.equalsIgnoreCase("First assigned group"))
        {
            return "FirstAssignedGroup";
        }

        if (headerValue.equalsIgnoreCase("Last updated agent"))
        {
            return "LastUpdatedAgent";
        }

        if (headerValue.equalsIgnoreCase("First assigned agent"))
        {
            return "FirstAssignedAgent";
        }

        if (headerValue.equalsIgnoreCase("Agent email"))
        {
            return "AgentEmail";
        }

        if (headerValue.equalsIgnoreCase("Tickets Age"))
        {
            return "TicketsAge";
        }

        if (headerValue.equalsIgnoreCase("First response group"))
        {
            return "FirstResponseGroup";
        }

        if (headerValue.equalsIgnoreCase("First assign time in calendar hours"))
        {
            return "FirstAssignTimeInCalendarHours";
        }

        if (headerValue.equalsIgnoreCase("First response time in calendar hours"))
        {
            return "FirstResponseTimeInCalendarHours";
        }

        if (headerValue.equalsIgnoreCase("First response time in business hours"))
        {
            return "FirstResponseTimeInBusinessHours";
        }

        if (headerValue.equalsIgnoreCase("Is Spam"))
        {
            return "IsSpam";
        }

        if (headerValue.equalsIgnoreCase("Resolution time in calendar hours"))
        {
            return "ResolutionTimeInCalendarHours";
        }
        
        if (headerValue.equalsIgnoreCase("Resolution time in business hours"))
        {
            return "ResolutionTimeInBusinessHours";
        }
        
        if (headerValue.equalsIgnoreCase("No of group reassigns till date"))
        {
            return "NoOfGroupReassignsTillDate";
        }
        
        if (headerValue.equalsIgnoreCase("No of times reopened"))
        {
            return "NoOfTimesReopened";
        }
        
        if (headerValue.equalsIgnoreCase("Is Trash"))
        {
            return "IsTrash";
        }
        if (headerValue.equalsIgnoreCase("Last assigned date"))
        {
            return "LastAssignedDate";
        }
        if (headerValue.equalsIgnoreCase("First assign time in business hours"))
        {
            return "FirstAssignTimeInBusinessHours";
        }
        if (headerValue.equalsIgnoreCase("No of agent reassigns till date"))
        {
            return "NoOfAgentReassignsTillDate";
        }
        if (headerValue.equalsIgnoreCase("Agent language"))
        {
            return "AgentLanguage";
        }
        if (headerValue.equalsIgnoreCase("Agent timezone"))
        {
            return "AgentTimezone";
        }
        if (headerValue.equalsIgnoreCase("Internal group name"))
        {
            return "InternalGroupName";
        }
        if (headerValue.equalsIgnoreCase("Internal agent name"))
        {
            return "InternalAgentName";
        }
        if (headerValue.equalsIgnoreCase("Status SLA Timer"))
        {
            return "StatusSLATimer";
        }
        if (headerValue.equalsIgnoreCase("Tickets resolved within FCR"))
        {
            return "TicketsResolvedWithinFCR";
        }
        if (headerValue.equalsIgnoreCase("Tickets resolved within SLA"))
        {
            return "TicketsResolvedWithinSLA";
        }
        if (headerValue.equalsIgnoreCase("Tickets first responded within SLA"))
        {
            return "TicketsFirstRespondedWithinSLA";
        }
        if (headerValue.equalsIgnoreCase("First response agent"))
        {
            return "FirstResponseAgent";
        }
        if (headerValue.equalsIgnoreCase("Tickets next responded within SLA"))
        {
            return "TicketsNextRespondedWithinSLA";
        }
        if (headerValue.equalsIgnoreCase("Skill name"))
        {
            return "SkillName";
        }
        // Survey result labels keep their full prefix, so "Survey results Agent name" becomes
        // SurveyResultsAgentName rather than AgentName.
        if (headerValue.equalsIgnoreCase("Survey results Emotion"))
        {
            return "SurveyResultsEmotion";
        }
        if (headerValue.equalsIgnoreCase("Survey results Survey status"))
        {
            return "SurveyResultsSurveyStatus";
        }
        if (headerValue.equalsIgnoreCase("Survey results Choices"))
        {
            return "SurveyResultsChoices";
        }
        if (headerValue.equalsIgnoreCase("Survey results Responded date"))
        {
            return "SurveyResultsRespondedDate";
        }
        if (headerValue.equalsIgnoreCase("Survey results Survey name"))
        {
            return "SurveyResultsSurveyName";
        }
        if (headerValue.equalsIgnoreCase("Survey results Sent Via"))
        {
            return "SurveyResultsSentVia";
        }
        if (headerValue.equalsIgnoreCase("Survey results Survey created date"))
        {
            return "SurveyResultsSurveyCreatedDate";
        }
        if (headerValue.equalsIgnoreCase("Survey results Question"))
        {
            return "SurveyResultsQuestion";
        }
        if (headerValue.equalsIgnoreCase("Survey results Agent name"))
        {
            return "SurveyResultsAgentName";
        }
        if (headerValue.equalsIgnoreCase("Survey results Group name"))
        {
            return "SurveyResultsGroupName";
        }
        if (headerValue.equalsIgnoreCase("Survey results Customer"))
        {
            return "SurveyResultsCustomer";
        }
        if (headerValue.equalsIgnoreCase("Survey results Default survey"))
        {
            return "SurveyResultsDefaultSurvey";
        }
        if (headerValue.equalsIgnoreCase("Survey results Survey sent date"))
        {
            return "SurveyResultsSurveySentDate";
        }
        if (headerValue.equalsIgnoreCase("Survey Updated date"))
        {
            return "SurveyUpdatedDate";
        }
        if (headerValue.equalsIgnoreCase("Survey Sent date"))
        {
            return "SurveySentDate";
        }
        if (headerValue.equalsIgnoreCase("Survey Survey status"))
        {
            return "SurveySurveyStatus";
        }
        if (headerValue.equalsIgnoreCase("Survey Survey name"))
        {
            return "SurveySurveyName";
        }
        if (headerValue.equalsIgnoreCase("Survey Default survey"))
        {
            return "SurveyDefaultSurvey";
        }
        if (headerValue.equalsIgnoreCase("Ticket theme keywords"))
        {
            return "TicketThemeKeywords";
        }
        if (headerValue.equalsIgnoreCase("Ticket theme name"))
        {
            return "TicketThemeName";
        }
        if (headerValue.equalsIgnoreCase("Tag name"))
        {
            return "TagName";
        }
        if (headerValue.equalsIgnoreCase("Contacts Type"))
        {
            return "ContactsType";
        }
        if (headerValue.equalsIgnoreCase("Contacts Email"))
        {
            return "ContactsEmail";
        }
        if (headerValue.equalsIgnoreCase("Contacts Name"))
        {
            return "ContactsName";
        }
        if (headerValue.equalsIgnoreCase("Contacts Language"))
        {
            return "ContactsLanguage";
        }
        if (headerValue.equalsIgnoreCase("Contacts Time Zone"))
        {
            return "ContactsTimeZone";
        }
        if (headerValue.equalsIgnoreCase("Contacts Mobile"))
        {
            return "ContactsMobile";
        }
        // Matching is whole-string, so "Contacts Mobile Number" is not taken by the "Contacts
        // Mobile" check above and gets its own name.
        if (headerValue.equalsIgnoreCase("Contacts Mobile Number"))
        {
            return "ContactsMobileNumber";
        }
        if (headerValue.equalsIgnoreCase("Company Industry"))
        {
            return "CompanyIndustry";
        }
        if (headerValue.equalsIgnoreCase("Company Renewal date"))
        {
            return "CompanyRenewalDate";
        }
        if (headerValue.equalsIgnoreCase("Company Account tier"))
        {
            return "CompanyAccountTier";
        }
        if (headerValue.equalsIgnoreCase("Company Health Score"))
        {
            return "CompanyHealthScore";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Used at"))
        {
            return "CannedResponseUsedAt";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Ticket ID"))
        {
            // Capitalization of the result is fixed per label: this yields CannedResponseTicketID,
            // while "Ticket ID" yields TicketId.
            return "CannedResponseTicketID";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Canned Response Title"))
        {
            return "CannedResponseCannedResponseTitle";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Note Type"))
        {
            return "CannedResponseNoteType";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Agent"))
        {
            return "CannedResponseAgent";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Agent Type"))
        {
            return "CannedResponseAgentType";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Canned Response Visibility"))
        {
            return "CannedResponseCannedResponseVisibility";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Canned Response Created At"))
        {
            return "CannedResponseCannedResponseCreatedAt";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Agent Group"))
        {
            return "CannedResponseAgentGroup";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Folder"))
        {
            return "CannedResponseFolder";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Canned Response Updated At"))
        {
            return "CannedResponseCannedResponseUpdatedAt";
        }
        if (headerValue.equalsIgnoreCase("Canned Response Canned Response Author"))
        {
            return "CannedResponseCannedResponseAuthor";
        }
        
        // Unmatched headers keep the exact text received, not a spaceless form.
        return headerValue;        
    }
    
    /**
     * Position of the next value within the current data row; reset to 0 at each row end and by
     * fetch.
     */
    private int headerIndex = 0;
    /**
     * False until the first row ends, so every value before then is treated as a header.
     */
    private boolean started = false;
    
    @Override
    public void onValue(String value)
    {
        //the first row holds the column headers
        if (!started)
        {
            // Headers are appended in arrival order after mapping, so list position equals column
            // position. For example, a header "Agent name" at position 2 sends every row's third
            // value to AgentName.
            headers.add(mapColumnName(value));
        }
        else
        {
            try
            {
                // Data rows are expected to hold no more values than the header row, since
                // headerIndex indexes the header list directly.
                target.setValue(headers.get(headerIndex), value);
            }
            catch(DriverException drx)
            {
                
            } 

            // Advanced after every value, even when setValue throws, so the next value still lines
            // up with its own column.
            headerIndex++;
        }
    }
    
    @Override
    public void onRowEnd()
    {
        // The end of the header row only flips started; each later row end closes one record. With
        // a header row and two data rows, endRecord is called twice.
        if (started)
        {
            try
            {
                target.endRecord();
            }
            catch(DriverException drx)
            {                
                // An endRecord failure is stored but does not stop the transfer; later rows are
                // still written, and a later failure overwrites it.
                if (!errorsSuppressed)
                {
                    failure = drx;
                }
            }         
        }

        // Set on every row end, which from the second row on leaves it unchanged.
        started = true;
        headerIndex = 0;
        
    }
    
    /**
     * This and the following listener callbacks up to onPair have empty bodies; only
     * onHttpResponse, onChunk, onValue and onRowEnd act.
     */
    @Override
    public void onInfo(int code, String message)
    {
    }
    
    @Override
    public void onField(String name, int code, String message)
    {
    }
    
    @Override
    public void onWarning(int code, String message)
    {
    }
    
    @Override
    public void onCount(int count)
    {
    }
    
    @Override
    public void onError(int code, String message)
    {
    }
    
    @Override
    public void onNote(int code, String appId, String message)
    {
    }
    
    @Override
    public void onFlags(String name,boolean[] flags)
    {
    }
    
    @Override
    public void onRecord(String resourceId, String recordId, String className, String ownerId, String data,boolean done)
    {
    }
    
    @Override
    public void onBlock(byte[] buf, String className, String appId, String message,boolean[] flags)
    {
    }
    
    @Override
    public void onText(String text)
    {
    }
    
    @Override
    public void onLevel(int flag)
    {
    }
    
    @Override
    public void onPair(String name, String value)
    {
    }     

    @Override
    public void onHttpResponse(String statusLine, int statusCode, String statusMessage)
    {
        // A statusCode value of 400 or more sets httpError. Only the next fetch clears it, so every
        // later chunk of this transfer is kept out of the sink.
        if (statusCode >= 400)
        {
            httpError = true;
        }
    }
    
    @Override
    public void onChunk(int messageID, long chunkID, int size, byte[] data)
    {
        // Only chunks with messageID 1 are processed.
        if (messageID != 1)
        {
            return;
        }
        
        try
        {
            // Bytes enter the decoder on every message-1 chunk, but are drained and written only
            // while no HTTP error has been seen.
            chunkDecoder.append(data);      
            if (!httpError)
            {
                dataSink.write(chunkDecoder.drain());
            }
        }
        catch(Exception ex)
        {                
            if (!errorsSuppressed)
            {
                // Any exception from the decoder or the sink is wrapped and stored; fetch throws
                // it once execute returns and the worker is closed.
                failure = FunctionException.wrap(ex);
            }
        }
    }
}

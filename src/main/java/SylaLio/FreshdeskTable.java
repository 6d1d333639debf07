/*
 * Builds request URLs for a helpdesk REST API (v2) from a parsed filter query and turns the
 * returned records into rows. execute configures the table's schema, keeps a RecordTracker in
 * session state under "hashMap" and starts fetching. buildRequest picks one of several endpoints:
 * a single record, a list with query parameters, an export, custom object schemas, or search.
 * processRecord and beforeRecord handle each record: they map numeric codes to labels, skip ids
 * seen before, and write the next-page token as "<date>|<page>". Search paging runs in blocks of
 * ten pages, and each block adds a created_at upper bound taken from the token, so currentPage,
 * pageNumber, morePages and rowCount are shared between the request and record steps.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Per-request state set in buildRequest (tableName, pageNumber, the paging flags) is read later by
 * processRecord and beforeRecord, so a request must be built before its records are processed.
 */
public class FreshdeskTable extends PagedConnector implements FetchHandler, ProgressAware
{
    /**
     * True if next-page cursor is expected on the current response.
     */
    public boolean morePages;

    /**
     * Set when the current record id was already seen, so the record is not published again.
     */
    private boolean skipDuplicate;

    /**
     * True if the request was for the response to fetch records from the schema table, false otherwise.
     */
    private boolean schemaRecords;

    /**
     * False if no custom fields in the filter, else true
     */
    private boolean hasCustomFields;

    /**
     * Schema Id to be used in request URL.
     */
    private String schemaId;

    /**
     * Table name to query records from.
     */
    private String tableName;

    /** True if the query requests the total row count. */
    private boolean hasTotalCount;

    /** Flag to check if Automation Rules tables are being load. */
    private boolean isAutomationRules;

    /**
     * Flag to indicate Order By Field
     */
    private boolean hasOrderField;

    /**
     * Flag to indicate Order Type
     */
    private boolean hasOrderType;

    /**
     * Extra filter parameters for fetching additional data for ticket.
     */
    private String extraFilter = "";

    /**
     * Selecting any of these columns adds "stats" to the include parameter built by
     * buildIncludeParam.
     */
    static final String[] timestampFields = {"closedat", "resolvedat", "firstrespondedat"};

    /**
     * Selecting any of these columns adds "requester" to the include parameter.
     */
    static final String[] contactFilterFields = {"email", "requesterid", "mobile", "name", "phone"};

    /**
     * Selecting this column adds "company" to the include parameter.
     */
    static final String[] companyFilterFields = {"companyid"};

    /**
     * Selecting either column adds "description" to the include parameter.
     */
    static final String[] descriptionFields = {"description", "descriptiontext"};

    //offset paging start
    private int apiPageSize = 100; // page size sent to the API, at most 100
    /**
     * Rows of the first fetched page to drop when an offset does not fall on a page boundary;
     * processRecord publishes only rows with rowCount above it.
     */
    private int startOffset = 0; // records to skip before publishing.
    /**
     * Set when the request has both a limit and an offset. currentPage then holds the offset and
     * the token carries the last page number.
     */
    private boolean hasOffsetPaging = false;
    /**
     * One-based page number sent to the API; buildRequest derives it from the offset, the token,
     * or the block position in search mode.
     */
    int pageNumber;
    //offset paging end

    @Override
    public void execute(ExecutionContext context) throws ProviderException
    {
        // Loads the schema parameters before the first page is built, so schemaId is known when
        // buildRequest picks an endpoint.
        configure(context);
        // The tracker lives in session state rather than in a field, so seen ids and the stored
        // block date carry over from one page request to the next.
        SessionState s = connectionContext.getSessionState();
        if(s.getAttribute("hashMap") == null)
            s.setAttribute("hashMap",new RecordTracker());

        // The listener is switched on only when the page provider implements FetchListener.
        if(pageProvider instanceof FetchListener)
            ((FetchListener)pageProvider).setEnabled(true);

        // Paging here is driven by the "<date>|<page>" token that beforeRecord writes, not by a
        // cursor.
        useCursor = false;
        fetchPage();
    }

    @Override
    public void configure(ExecutionContext context) throws ProviderException
    {
        super.configure(context);
        // A non-empty "id" in these parameters makes buildRequest use the custom object records
        // endpoint.
        schemaParams = SchemaUtils.getSchemaParams(context, tableKey, true);
        schemaId = schemaParams.get("id");
        queryBuilder.setSchemaParams(schemaParams);
    }

    /**
     * Maps priority codes "1" to "4" to Low, Medium, High and Urgent. For example "3" returns
     * "High". Null, empty and unknown values are returned unchanged.
     */
    private String priorityLabel(String p) {
        if (StringUtils.isEmpty(p))
        {
            return p;
        } else
        if (p.equalsIgnoreCase("1")) {
            return "Low";
        } else
        if (p.equalsIgnoreCase("2")) {
            return "Medium";
        } else
        if (p.equalsIgnoreCase("3")) {
            return "High";
        } else
        if (p.equalsIgnoreCase("4")) {
            return "Urgent";
        }
        return p;
    }
    /**
     * Maps association codes "1" to "4" to Parent, Child, Tracker and Related; any other value,
     * including null or empty, passes through. processRecord applies it to the associationtype
     * column of tickets.
     */
    private String associationLabel(String s) {
        if (StringUtils.isEmpty(s))
        {
            return s;
        } else
        if (s.equalsIgnoreCase("1")) {
            return "Parent";
        } else
        if (s.equalsIgnoreCase("2")) {
            return "Child";
        } else
        if (s.equalsIgnoreCase("3")) {
            return "Tracker";
        } else
        if (s.equalsIgnoreCase("4")) {
            return "Related";
        }
        return s;
    }
    /**
     * Maps source codes "1" to "12" to channel names, for example "7" to "Chat"; empty or unknown
     * values pass through. mapActivityFields uses it for the Source column.
     */
    private String sourceLabel(String s) {
        if (StringUtils.isEmpty(s))
        {
            return s;
        } else
        if (s.equalsIgnoreCase("1")) {
            return "Email";
        } else
        if (s.equalsIgnoreCase("2")) {
            return "Portal";
        } else
        if (s.equalsIgnoreCase("3")) {
            return "Phone";
        } else
        if (s.equalsIgnoreCase("4")) {
            return "Forums";
        } else
        if (s.equalsIgnoreCase("5")) {
            return "Twitter";
        } else
        if (s.equalsIgnoreCase("6")) {
            return "Facebook";
        } else
        if (s.equalsIgnoreCase("7")) {
            return "Chat";
        } else
        if (s.equalsIgnoreCase("8")) {
            return "Mobihelp";
        } else
        if (s.equalsIgnoreCase("9")) {
            return "Feedback widget";
        } else
        if (s.equalsIgnoreCase("10")) {
            return "Outbound email";
        } else
        if (s.equalsIgnoreCase("11")) {
            return "E-commerce";
        } else
        if (s.equalsIgnoreCase("12")) {
            return "Bot";
        }
        return s;
    }

    /**
     * Called only when an order field or an order type is configured. Any field other than
     * CreatedAt sorts on updated_at, and any type other than DESC gives asc. For example CreatedAt
     * with DESC yields "order_by=created_at&order_type=desc", and a type alone yields
     * "order_type=..." with no leading ampersand.
     */
    private String buildOrderQuery(){
        final StringBuilder orderBy = new StringBuilder();
        String orderField = StringUtils.defaultIfEmpty(connectionContext.getProperty("TicketsOrderByField"), "None");
        String orderType = StringUtils.defaultIfEmpty(connectionContext.getProperty("TicketsOrderByType"), "None");
        if(hasOrderField){
            if(StringUtils.equalsIgnoreCase(orderField, "CreatedAt")){
                orderBy.append("order_by").append("=").append("created_at");
            }else{
                orderBy.append("order_by").append("=").append("updated_at");
            }
        }
        if(hasOrderType){
            // The ampersand joins the two parts only when the order_by part was written before it.
            if(hasOrderField)
                orderBy.append("&");
            if(StringUtils.equalsIgnoreCase(orderType, "DESC")){
                orderBy.append("order_type").append("=").append("desc");
            }else{
                orderBy.append("order_type").append("=").append("asc");
            }
        }
        return orderBy.toString();
    }

    /**
     * Builds the include parameter from the selected columns. "*" asks for all four includes;
     * otherwise each column adds at most one include, because each match continues the loop.
     * Returns an empty string when no column matches.
     */
    private String buildIncludeParam(ColumnList<String> columns){
        boolean includeStatsRequired = false;
        boolean includeTimeStampRequired = false;
        boolean includeCompanyRequired = false;
        boolean includeContactRequired = false;
        boolean includeDescriptionRequired = false;
        String include = "";
        for(String col : columns){
            if(col.equals("*")){
                includeStatsRequired = true;
                continue;
            }
            if(StringUtils.contains(timestampFields, col, true)){
                includeTimeStampRequired = true;
                continue;
            }
            if(StringUtils.contains(contactFilterFields, col, true)){
                includeContactRequired = true;
                continue;
            }
            if(StringUtils.contains(companyFilterFields, col, true)){
                includeCompanyRequired = true;
                continue;
            }
            if(StringUtils.contains(descriptionFields, col, true)){
                includeDescriptionRequired = true;
            }
        }
        // For example, columns ClosedAt and CompanyId give "include=stats,company," before the
        // trailing comma is trimmed below.
        if(includeStatsRequired || includeTimeStampRequired || includeContactRequired || includeCompanyRequired || includeDescriptionRequired){
            include = "include=";
            if(includeStatsRequired){
                include+="stats,company,requester,description";
            }
            else{
                if(includeTimeStampRequired){
                    include+="stats,";
                }
                if(includeCompanyRequired){
                    include+="company,";
                }
                if(includeContactRequired){
                    include+="requester,";
                }
                if(includeDescriptionRequired){
                    include+="description";
                }
            }
        }
        // Every part except description ends with a comma, so the last comma is removed when
        // description was not requested.
        if(include.endsWith(","))
            include=include.substring(0, include.length()-1);
        return include;
    }

    /**
     * The origPriority, origSource and performedat values are named by the nameMap in
     * processRecord. This method adds the Priority, Source and PerformedAt columns from them and
     * then emits the row.
     */
    @Override
    public void mapActivityFields(ExecContext context) throws DriverException
    {
        final ParameterMap pm = context.getParameters();
        context.getParameters().set("Priority", priorityLabel(pm.get("origPriority")));
        context.getParameters().set("Source", sourceLabel(pm.get("origSource")));
        context.getParameters().set("PerformedAt", pm.get("performedat"));
        context.emitRow();
    }


    @Override
    public void processRecord(ParameterMap record) throws ProviderException {
        // Activity and ticket property rows come from a separate export URL carried in the record,
        // so those records are handed to a fetcher instead of being published themselves.
        if (tableName.equalsIgnoreCase("ticket_activities")) {
            params.put("url", record.get("url"));
            ArrayList<String> paths = new ArrayList<>();
            Hashtable<String, String> nameMap = new Hashtable<>();
            // Maps JSON paths to column names. Priority and source are stored under orig names so
            // that mapActivityFields can write label columns named Priority and Source.
            nameMap.put("/activities_data/ticket_id", "ticketid");
            nameMap.put("/activities_data/performed_at", "performedat");
            nameMap.put("/activities_data/performer_id", "performerid");
            nameMap.put("/activities_data/performer_type", "performertype");
            nameMap.put("/activities_data/activity/requester_id", "requesterid");
            nameMap.put("/activities_data/activity/agent_id", "agentid");
            nameMap.put("/activities_data/activity/ticket_type", "tickettype");
            nameMap.put("/activities_data/activity/priority", "origPriority");
            nameMap.put("/activities_data/activity/source", "origSource");
            nameMap.put("/activities_data/activity/status", "status");
            nameMap.put("/activities_data/activity/group", "group");

            // Record nodes are read from these two paths.
            paths.add("/activities_data/");
            paths.add("/activities_data/activity");

            ActivityFetcher fetcher = new ActivityFetcher();
            try
            {
                // This object is passed as the handler for the fetched activity rows.
                fetcher.fetchActivities(metadata, params, this, paths, nameMap);
            } catch (DriverException e)
            {
                throw e;
            }
        }else if (tableName.equalsIgnoreCase("ticketproperties")){
            // The export URL from the record is passed to the export handler in params.
            params.put("url", record.get("url"));
            TicketExportHandler exportHandler = new TicketExportHandler();
            try
            {
                exportHandler.fetch(metadata, params);
            } catch (DriverException e)
            {
                throw e;
            }
        }else {
            // rowCount is checked against startOffset below and against 30 in beforeRecord.
            rowCount++;
            //set the hidden row cache if null
            if (rowCache == null)
            {
                // The row cache is taken from the first record only.
                rowCache = record.toRowCache();
            }
            if (tableName.equalsIgnoreCase("tickets")){
                record.set("associationtype",  associationLabel(record.get("associationtype")));
            }

            // store the total count in the count column.
            if (hasTotalCount)
            {
                // With a total count, the API's "total" value is copied into the count column
                // named by the query builder.
                record.set(((FilterQueryBuilder)queryBuilder).getCountColumn(), record.get("total"));
            }

            afterRecord(record);

            // if not WithCount flag, do the paging calculations here.
            if(!hasTotalCount)
            {
                // Duplicate detection and token writing run only without a count query, so
                // skipDuplicate stays false on count queries.
                beforeRecord(record);
            }

            // skip records before the start offset and duplicate records.
            if(rowCount > startOffset && !skipDuplicate){
                // For example, with startOffset 50 the first 50 rows are dropped. A row whose id
                // was already seen is not published.
                finishRecords(record);
            }
            // Reset so the duplicate flag applies only to the current record.
            skipDuplicate = false;
        }
    }

    /**
     * For each record, trims renewaldate, marks ids seen before, stores the block's first created
     * date, and writes the next-page token through the page provider.
     */
    @Override
	public void beforeRecord(ParameterMap record) throws DriverException
	{
        //duplicate checkup
		RecordTracker  recTracker = (RecordTracker) connectionContext.getSessionState().getAttribute("hashMap");
		// The set is read before the current id is added, so the first occurrence of an id is
		// published and any later one is skipped.
		HashSet set = recTracker.getSeenIds();


        //generic processing
        String renewalDate = record.get("renewaldate");
        if (!StringUtils.isEmpty(renewalDate))
        {
            // Keeps the text before the first 'T', which is the date part of an ISO timestamp.
            renewalDate = StringUtils.split(renewalDate, 'T')[0];
            record.set("renewaldate", renewalDate);
        }

        // check for duplicates
        if(set != null && set.contains(record.get("id"))){
            skipDuplicate = true;
        }
        recTracker.addId(record.get("id"));

        // remember the createdAt date of the first record of this block of ten pages.
        if(Integer.parseInt(currentPage)%10 == 0 && !recTracker.hasCreatedAt() && !schemaRecords){
            String createdDate = DateTimeValue.parse(record.get("createdat")).dateOnly().format("yyyy-MM-dd");
            recTracker.setCreatedAt(createdDate);
        }

        String token = metadata.get("rows@next");
        // set rows@next to <date>|<next page>.
        if(morePages)
        {
            String tokenDate = "";
            if(!StringUtils.isEmpty(token) && token.contains("|")){
                // Keeps the date part of the current token so that it carries over into the next
                // token.
                tokenDate = StringUtils.tokenize(token, "|")[0];
            }

            // For the request that fetches the tenth page of a block (currentPage 9, 19, ...), no
            // token is written here. The block-change step below writes it after the 30th record
            // instead. Offset paging has no blocks: currentPage holds the offset there.
            if(!hasOffsetPaging && (Integer.parseInt(currentPage)+1)%10 == 0 && Integer.parseInt(currentPage) > 0)
            {
                // No need to set RowToken
            }else{
                // In offset mode the token carries the page just requested, and buildRequest adds
                // one to it. Otherwise currentPage is advanced, so for example "<date>|4" becomes
                // "<date>|5".
                if(hasOffsetPaging){ // If Offset requested Paging
                    ((PageProvider)metadata.getObject("pageprovider")).setNextToken(tokenDate+"|"+StringUtils.fromInt(pageNumber));
                }else{
                    ((PageProvider)metadata.getObject("pageprovider")).setNextToken(tokenDate+"|"+StringUtils.fromInt(Integer.parseInt(currentPage)+1));
                }
            }
            // Cleared after the first record, so the token is written once per response.
            morePages = false;
        }

        // Block change: on the tenth page of a block (currentPage 9, 19, ...), once rowCount
        // reaches 30 the next token starts a new block with this record's created date as the
        // upper bound.
        if(!hasOffsetPaging && (Integer.parseInt(currentPage)+1)%10 == 0 && rowCount == 30 && Integer.parseInt(currentPage) > 0) //Last record at page 10 fetched
        {
            String createDate = DateTimeValue.parse(record.get("createdat")).dateOnly().format("yyyy-MM-dd");
            // If this last record has the same date as the block's first record, every result in
            // the block shares one date, so the created_at bound cannot get past them.
            if(recTracker.getCreatedAt().equals(createDate)){
                if(!StringUtils.toBoolean(connectionContext.getProperty("IgnoreSurplusResults"), false))
                {
                    throw ExceptionFactory.error("More than 300 results match with the provided filter, all having CreatedAt value of {0}. Due to FreshDesk API limitations, more results cannot be retrieved for the same CreatedAt value. Change filter condition(s) or set 'IgnoreSurplusResults' connection property to True.",createDate);
                }else{
                    // Skip the excess records with createdAt value of 30th record
                    connectionContext.log(3, Log.DRIVER, "Ignoring results excess of 300 with CreatedAt value = "+createDate+" .Since this is a FreshDesk API limitation.");
                    // With IgnoreSurplusResults set, the bound becomes the day before that date.
                    DateTimeValue dv = DateTimeValue.parse(record.get("createdat"));
                    dv.shiftDays(-1);
                    createDate = dv.format("yyyy-MM-dd");
                }
            }
            // Each block starts with no stored date, so the next block's first page can record its
            // own. Seen ids are kept: the next block's created_at:< bound includes this date.
            recTracker.setCreatedAt("");
            ((PageProvider)metadata.getObject("pageprovider")).setNextToken(StringUtils.normalize(createDate+"|"+(Integer.parseInt(currentPage)+1)));
        }
    }

	/**
	 * Builds the request URL in the url field and sets skipSearch, morePages, pageNumber and
	 * responseSuffix for the chosen endpoint. Search is used only when no list or direct endpoint
	 * fits and the table schema allows filtering.
	 */
	@Override
	public void buildRequest() throws DriverException
	{
        StringBuilder query = new StringBuilder();
        StringBuilder requestUri = new StringBuilder();
        // sort element
        String order = "";
        // rows@next has the form <date>|<page number>

        String token = metadata.get("rows@next");

        // to handle paging
        String dateOfFirstRecord = "";
        // Limit and offset are passed to the query builder whether or not both are present.
        if(queryContext.getRequest().getLimit() != null)
            queryBuilder.setLimit(queryContext.getRequest().getLimitValue());
        if(queryContext.getRequest().getOffset() != null)
            queryBuilder.setOffset(StringUtils.fromInt(queryContext.getRequest().getOffsetValue()));
        if(queryContext.getRequest().getLimit() != null && queryContext.getRequest().getOffset() != null)
        {
            hasOffsetPaging = true;
            // In offset mode currentPage holds the raw offset, not a page number.
            currentPage = StringUtils.fromInt(queryContext.getRequest().getOffsetValue());
            apiPageSize = queryContext.getRequest().getLimitValue();
            // The page size sent to the API, and used to find the page, is capped at 100.
            if(apiPageSize > 100)
                apiPageSize = 100; // cap the page size at 100.

            // rows@next is empty
            if(StringUtils.isEmpty(token))
            {
                // Offset 250 with limit 100 gives page 250/100+1 = 3 and startOffset 250-200 = 50.
                // A limit of 500 is first capped to 100.
                pageNumber = queryContext.getRequest().getOffsetValue()/apiPageSize + 1;
                startOffset = StringUtils.toInt(currentPage,0) - (pageNumber-1)*apiPageSize;
            }else{
                // The token's second part is the last page requested, so the next request reads
                // the page after it.
                pageNumber = Integer.parseInt(StringUtils.split(token, '|')[1])+1;
            }
        }else{
            // otherwise continue from the rows@next token.
            if(!StringUtils.isEmpty(token) && token.contains("|"))
            {
                dateOfFirstRecord = StringUtils.split(token, '|')[0];
                // For example, token "<date>|4" gives currentPage "4" and pageNumber 5, with the
                // date used later as the created_at upper bound.
                currentPage = StringUtils.split(token, '|')[1];
            }
            if(StringUtils.isEmpty(currentPage))
                pageNumber = 1;
            else
                pageNumber = Integer.parseInt(currentPage) + 1;
        }
        try
        {
            ((FilterQueryBuilder)queryBuilder).parse();
            tableName = queryBuilder.getTableName().toLowerCase();
            hasTotalCount = ((FilterQueryBuilder)queryBuilder).hasWithCount();
            // tableName is already lower case, so these checks compare ignoring case and rename
            // the tables to the API's path segments.
            if (tableName.equalsIgnoreCase("timeentries")){
                tableName = "time_entries";
            }
            if (tableName.equalsIgnoreCase("businesshours")){
                tableName = "business_hours";
            }
            if (tableName.equalsIgnoreCase("slapolicies")){
                tableName = "sla_policies";
            }
            if (tableName.equalsIgnoreCase("mailboxes")){
                tableName = "email/mailboxes";
            }
            if (tableName.equalsIgnoreCase("TicketFields")){
                tableName = "ticket_fields";
            }
            if (tableName.equalsIgnoreCase("CannedResponsesFolder")){
                tableName = "canned_response_folders";
            }
            if (tableName.equalsIgnoreCase("CustomObjects")){
                tableName = "custom_objects";
            }
            if (tableName.equalsIgnoreCase("TicketActivities")){
                tableName = "ticket_activities";
            }
            if (tableName.equalsIgnoreCase("TicketCreationAutomationRules") || tableName.equalsIgnoreCase("TimeTriggersAutomationRules") || tableName.equalsIgnoreCase("TicketUpdatesAutomationRules")){
                isAutomationRules = true;
            }


			String domainName = connectionContext.getProperty("Domain");
            Boolean ticketStats = StringUtils.toBoolean(connectionContext.getProperty("TicketStats"), false);
            String fetchUpdatedSince = StringUtils.defaultIfEmpty(connectionContext.getProperty("FetchTicketsUpdatedSince"), "");
            String ticketProperties = StringUtils.defaultIfEmpty(connectionContext.getProperty("TicketPropertiesURL"), "");
            // The flag is true only when the property is set to something other than "None".
            hasOrderField = StringUtils.equalsIgnoreCase(StringUtils.defaultIfEmpty(connectionContext.getProperty("TicketsOrderByField"), "None"), "None") == false;
            hasOrderType = StringUtils.equalsIgnoreCase(StringUtils.defaultIfEmpty(connectionContext.getProperty("TicketsOrderByType"), "None"), "None") == false;
            boolean skipSearch = false;
            DomainUtils.validate(domainName);

            Hashtable<String, JsonValue> filter = queryBuilder.getFilters();
            Boolean spamQuery = false;
            // A spam query holds only when the spam filter value is exactly "true".
            if(filter.get("spam") != null)
                spamQuery = filter.get("spam").getValue().equals("true");
            requestUri.append("https://").append(domainName).append(".freshdesk.com/api/v2/");

            // Custom-field, tag and null filters on contacts make the contacts list endpoint
            // ineligible (it takes none of them), so those queries go to search.
            if(StringUtils.equalsIgnoreCase(tableKey,"contacts") || StringUtils.equalsIgnoreCase(tableKey,"tickets")) {
                for (JsonValue jsonValue : filter.values()) {
                    if (StringUtils.startsWith(jsonValue.getName(), "custom_fields.", true) || jsonValue.getValue() == null
                            || StringUtils.equalsIgnoreCase(jsonValue.getName(), "tag")) {
                        hasCustomFields = true;
                        break;
                    }
                }
            }

            //add admin/ for skills
			if (StringUtils.equalsIgnoreCase(tableKey,"skills")){
            	requestUri.append("admin/");
			}

            // Sorting is applied only to tickets.
            if(StringUtils.equalsIgnoreCase(tableKey, "tickets") && (hasOrderField || hasOrderType)){
                order = buildOrderQuery();
            }

            // These tables are read from "<table>/" with an optional id appended and no paging
            // parameters.
            if(tableName.equalsIgnoreCase("canned_response_folders") || tableName.equalsIgnoreCase("ticket_fields"))
            {
                requestUri.append(tableName).append("/");
                if(filter.containsKey("id") && filter.get("id").getValue() != null)
                    requestUri.append(filter.get("id").getValue());
                skipSearch = true;

            }else if(tableName.equalsIgnoreCase("ticket_activities")){
                // Activities come from the export endpoint, with an optional created_at filter
                // passed as a query parameter.
                requestUri.append("export/").append(tableName);
                if (filter.containsKey("createdat")){
                    requestUri.append("?created_at=").append(filter.get("createdat").getValue());
                }
                skipSearch = true;
                responseSuffix = "/export";

            }else if(isAutomationRules){
                // The three rule tables map to automation types 1, 3 and 4.
                if (tableName.equalsIgnoreCase("TicketCreationAutomationRules"))
                    requestUri.append("automations/1/rules");
                else if (tableName.equalsIgnoreCase("TimeTriggersAutomationRules"))
                    requestUri.append("automations/3/rules");
                else if (tableName.equalsIgnoreCase("TicketUpdatesAutomationRules"))
                    requestUri.append("automations/4/rules");
                // A single id is appended only when the filter has no OR, and the request is then
                // flagged as an id request in params.
                if (filter.containsKey("id") && !((FilterQueryBuilder)queryBuilder).hasOr && filter.get("id").getValue() != null)
                {
                    requestUri.append("/"+filter.get("id").getValue());
                    params.put("idrequest", "true");
                }
                requestUri.append("?per_page=").append(apiPageSize).append("&page=").append(pageNumber);
                skipSearch = true;
                responseSuffix = "/";
            }else if(tableName.equalsIgnoreCase("ticketproperties")){
                if(StringUtils.isEmpty(ticketProperties)){
                    throw ExceptionFactory.error("You must specify a TicketProperties URL to query the Ticket Properties table.");
                }else{
                    // The configured URL replaces the whole base URL.
                    requestUri.setLength(0);
                    requestUri.append(ticketProperties);
                    skipSearch = true;
                    responseSuffix = "/export";
                }

            }else if(tableName.equalsIgnoreCase("custom_objects") || !StringUtils.isEmpty(schemaId))
            {
                // if schema is selected then fetch the response using schema id unless it is a schema query
				requestUri.append("custom_objects/schemas");
				if(!StringUtils.isEmpty(schemaId)){
					// A selected schema reads its records with a fixed page size of 100.
					requestUri.append("/").append(schemaId).append("/records?page_size=100");
					responseSuffix = "/records/data";
				}else{
					// Without a schema, an id filter reads one schema and no id lists all schemas.
					if(filter.containsKey("id") && filter.get("id").getValue() != null)
						requestUri.append("/").append(filter.get("id").getValue());
					else
						responseSuffix = "/schemas/";
				}
				skipSearch = true;
				schemaRecords = true;

            }else if(tableName.equalsIgnoreCase("CannedResponses"))
            {
                //adding a check for FolderId since it is mandatory when fetching CannedResponses
                if(!filter.containsKey("folderid"))
                    throw ExceptionFactory.requiredFieldError("{0} is a mandatory field to fetch results from {1} table.", "FolderId", "CannedResponses");
				else
				{
					// Responses are read under their folder, and morePages is always true here.
					requestUri.append("canned_response_folders").append("/");
					requestUri.append(filter.get("folderid").getValue()).append("/responses");
					requestUri.append("?page=").append(pageNumber);
					morePages = true;
					skipSearch = true;
				}
            }else if(filter.containsKey("id") && !((FilterQueryBuilder)queryBuilder).hasOr && filter.get("id").getValue() != null) {
                // A single id without OR reads the record directly and skips search.
                skipSearch = true;
                requestUri.append(tableName).append("/");
                // An archived ticket filter that is true reads from the archived path.
                if (tableName.equalsIgnoreCase("tickets") && filter.containsKey("archived") && StringUtils.toBoolean(filter.get("archived").getValue(), false)) {
                    requestUri.append("archived/").append(filter.get("id").getValue());
                } else if (!tableName.equalsIgnoreCase("time_entries")) {
                    requestUri.append(filter.get("id").getValue());
                }
                if(tableName.equalsIgnoreCase("tickets") && ticketStats){
                    extraFilter = buildIncludeParam(queryContext.getRequest().getColumns());
                }
                if(!StringUtils.isEmpty(extraFilter))
                    requestUri.append("?"+extraFilter);
                // The request is flagged as an id request in params.
                params.put("idrequest", "true");
            }else
            {
                // An id list (IN or OR) is no search term: clear the generated where clause, and
                // read the list or the search without it.
                if(filter.containsKey("id"))
                    ((FilterQueryBuilder)queryBuilder).whereClause.setLength(0);
                // Conversations are read under their ticket, and the ticket id filter is required.
                if(tableName.equalsIgnoreCase("conversations"))
                {
                    if(!filter.containsKey("ticketid"))
                        throw ExceptionFactory.requiredFieldError("{0} is a mandatory field to fetch results from {1} table.", "TicketId","Conversations");
                    else
                    {
                        skipSearch = true;
						requestUri.append("tickets").append("/").append(filter.get("ticketid").getValue()).append("/conversations");
						requestUri.append("?page=").append(pageNumber);
						// Paging stops once pageNumber reaches 297.
						morePages = pageNumber < 297;
					}
                }
				else if((ticketStats && tableName.equalsIgnoreCase("tickets")) || hasOffsetPaging || spamQuery || (!StringUtils.isEmpty(order) && filter.size() == 0) || tableName.equalsIgnoreCase("agents") || tableName.equalsIgnoreCase("groups")
						|| tableName.equalsIgnoreCase("roles") || tableName.equalsIgnoreCase("time_entries") || tableName.equalsIgnoreCase("email/mailboxes")
						|| tableName.equalsIgnoreCase("business_hours") || tableName.equalsIgnoreCase("sla_policies") || tableName.equalsIgnoreCase("products")
						|| tableName.equalsIgnoreCase("skills") || tableName.equalsIgnoreCase("surveys") || (tableName.equalsIgnoreCase("contacts") && !hasCustomFields && !((FilterQueryBuilder)queryBuilder).hasOr && !((FilterQueryBuilder)queryBuilder).hasIn))
				{
					// Reached for tickets with stats, offset paging, spam, ordering with no
					// filter, the list-only tables, and contacts with no custom, tag, null, OR or
					// IN filter. Filters go into query parameters, each ending with "&".
					skipSearch = true;
                    requestUri.append(tableName).append("?");
                    // to fetch search responses using query parameters (for TimeEntries)
                    if (tableName.equalsIgnoreCase("time_entries") && filter.size() > 0) {
                        if (filter.containsKey("billable")){
                            requestUri.append("billable=").append(filter.get("billable").getValue()).append("&");
                        }
                        if (filter.containsKey("agentid")){
                            requestUri.append("agent_id=").append(filter.get("agentid").getValue()).append("&");
                        }

                        if (filter.containsKey("executedat")){
                            // The executed-at filter is sent as executed_after, formatted as an
                            // ISO timestamp and URL-encoded.
                            requestUri.append("executed_after=").append(StringUtils.urlEncode(DateTimeValue.parse(filter.get("executedat").getValue()).format("yyyy-MM-dd'T'HH:mm:ssZ"))).append("&");
                        }
                    }
                    // contact filters passed as query parameters
                    if(tableName.equalsIgnoreCase("contacts")){
						if(filter.size() > 0) {
							// Both filters map to the same email parameter, so asking for both is
							// rejected.
							if (filter.containsKey("email") && filter.containsKey("searchemail"))
								throw ExceptionFactory.error("Only specify Email or SearchEmail in the filter, not both.");

							if (filter.containsKey("companyid")) {
								// A company id filter is also recorded in params as a company id
								// request.
								params.put("companyidrequest", "true");
								requestUri.append("company_id=").append(StringUtils.urlEncode(filter.get("companyid").getValue())).append("&");
							}

							if (filter.containsKey("active")) {
								// Active true is sent as state=verified; any other value is sent
								// as unverified.
								if (StringUtils.equalsIgnoreCase(filter.get("active").getValue(), "true")) {
									requestUri.append("state=").append(StringUtils.urlEncode("verified")).append("&");
								}else{
									requestUri.append("state=").append(StringUtils.urlEncode("unverified")).append("&");
								}
							}

							if (filter.containsKey("email")) {
								requestUri.append("email=").append(StringUtils.urlEncode(filter.get("email").getValue())).append("&");
							}

							if (filter.containsKey("searchemail")) {
								requestUri.append("email=").append(StringUtils.urlEncode(filter.get("searchemail").getValue())).append("&");
							}

							if (filter.containsKey("mobile")) {
								requestUri.append("mobile=").append(StringUtils.urlEncode(filter.get("mobile").getValue())).append("&");
							}

							if (filter.containsKey("phone")) {
								requestUri.append("phone=").append(StringUtils.urlEncode(filter.get("phone").getValue())).append("&");
							}

							if (filter.containsKey("state")) {
                                // The state value is lower-cased before it is encoded.
                                requestUri.append("state=").append(StringUtils.urlEncode(filter.get("state").getValue().toLowerCase())).append("&");
							}

							if (filter.containsKey("updatedat")) {
								requestUri.append("_updated_since=").append(StringUtils.urlEncode(DateTimeValue.parse(filter.get("updatedat").getValue()).format("yyyy-MM-dd'T'HH:mm:ssZ"))).append("&");
							}
						}
					}

					if(tableName.equalsIgnoreCase("tickets")){
						// to check if _UpdatedSince is given in filter.
						if(filter.size() > 0 && filter.containsKey("updatedat")){
                            requestUri.append("updated_since=").append(StringUtils.urlEncode(DateTimeValue.parse(filter.get("updatedat").getValue()).format("yyyy-MM-dd'T'HH:mm:ssZ"))).append("&");
                        }
						// to check if FetchTicketsUpdatedSince is given in connection property.
                        else if(!StringUtils.isEmpty(fetchUpdatedSince)){
                            requestUri.append("updated_since=").append(StringUtils.urlEncode(DateTimeValue.parse(fetchUpdatedSince).format("yyyy-MM-dd'T'HH:mm:ssZ"))).append("&");
						}
                    }

					if(!StringUtils.isEmpty(order))
					{
						requestUri.append(order).append("&");
					}

					// spam tickets are fetched with filter=spam
                    if(spamQuery) {
						// A spam query sends filter=spam in place of per_page.
						requestUri.append("filter=spam");
                    } else {
						requestUri.append("per_page=").append(apiPageSize);
					}

					requestUri.append("&page=").append(pageNumber);
					if(ticketStats && tableName.equalsIgnoreCase("tickets")){
                        extraFilter = buildIncludeParam(queryContext.getRequest().getColumns());
                    }
                    if(!StringUtils.isEmpty(extraFilter))
                        requestUri.append("&"+extraFilter);
					// Ticket lists stop paging once pageNumber reaches 297; other tables keep
					// morePages true.
					morePages = pageNumber < 297 || !tableName.equals("tickets");
				}
			}

            if(!skipSearch)
            {
                if(SchemaUtils.getTableSchema(metadata, tableName,false).get("other:allowsfiltering").equals("true"))
                {
					// Search pages cycle from 1 to 10 within a block, so for example token page
					// "13" requests search page 4.
					pageNumber = StringUtils.isEmpty(currentPage) ? 1 : Integer.parseInt(currentPage)%10 + 1;

                    // Ordering with no filter reads the plain list with the order parameters
                    // instead of search.
                    if(!StringUtils.isEmpty(order) && filter.size() == 0){
                        requestUri.append(tableName).append("?").append(order);
                    } else {
                        // The query always begins with this created_at lower bound, so every later
                        // clause can be joined with " AND ".
                        query.append("\"").append("created_at:>").append("'").append("1970-01-01").append("'");

						//get Append the Generated where clause to the Query
						if(!StringUtils.isEmpty(((FilterQueryBuilder)queryBuilder).whereClause.toString()))
							query.append(" AND ").append(((FilterQueryBuilder)queryBuilder).whereClause);

                        // From the second block on, the token date bounds results to earlier
                        // creation dates.
                        if(!StringUtils.isEmpty(dateOfFirstRecord)){
                            query.append(" AND created_at:<'").append(DateTimeValue.parse(dateOfFirstRecord).format("yyyy-MM-dd")).append("'");
						}
						query.append("\"");

						//encode the query to support special chars
						requestUri.append("search/").append(tableName).append("?query=").append(StringUtils.encodeQuery(query.toString(), true));
                    }
					requestUri.append("&page=").append(pageNumber);

					// A search block ends after page 10; beforeRecord then writes the token for
					// the next block.
					morePages = pageNumber < 10;
					responseSuffix ="/results/";
					// A count query reads the response from its root instead of from the results
					// list.
					if(hasTotalCount)
					{
						responseSuffix = "/";
					}
				}
			}
            url = requestUri.toString();
        } catch (DriverException e)
        {
            throw e;
        }
    }

    /**
     * Cursor paging is supported only when the current session table has no "Id" column.
     */
    @Override
    public boolean supportsCursor() {
        return (SchemaUtils.findColumn(queryContext.getSession().getCurrent(), "Id") == null);
    }
}

/*
 * Keeps, in memory, the metadata scripts for the FreshDesk connector's tables, views and stored
 * procedures, and hands them out through per-connector instances. A static initializer first fills
 * a list of table header rows. It then builds one rsb:script XML text per object with a single
 * reused StringBuilder and files each text in a Hashtable under an upper-case file name ending in
 * .RSD or .RSB. Both collections are stored in static maps under the upper-case connector name
 * FRESHDESK. forConnector and getInstance create instances that point at those shared collections,
 * and the lookup methods read through them. Lookups ignore case only because both the stored keys
 * and the requested names are upper-cased.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances hold no data of their own. Each one keeps references to one connector's schema table
 * and table-info list, chosen when forConnector creates it. The static block runs once, when the
 * class is first used, so every XML text exists before any instance can be made. Instances differ
 * only in which pair of collections they point at. An instance for an unknown connector instead
 * holds its own empty pair.
 */
public class FreshdeskSchema {
    /**
     * Maps an upper-cased connector name to that connector's schema table. That table in turn maps
     * an upper-cased script name, such as AGENTS.RSD or CREATENOTE.RSB, to its XML text. The
     * static block registers exactly one entry, under FRESHDESK. Keys are compared exactly, so a
     * name must be upper-cased before the lookup, as isKnownConnector and forConnector do.
     */
    private static Hashtable<String, Hashtable<String, String>> connectorSchemas = new Hashtable<String, Hashtable<String, String>>();
    /**
     * Maps an upper-cased connector name to its list of table header rows, which registerTableInfo
     * fills; it holds one entry, FRESHDESK. The map keeps the list by reference. Rows added later
     * through an instance's getTableInfo therefore become part of this shared registry.
     */
    private static Hashtable<String, List<String[]>> connectorTableInfo = new Hashtable<String, List<String[]>>();
    /**
     * Per-instance schema table. It starts as a fresh empty Hashtable, so an instance for an
     * unknown connector returns null from every getSchema. forConnector replaces it with the
     * shared table when the connector is registered.
     */
    private Hashtable<String, String> schemas = new Hashtable<String, String>();
    /**
     * Per-instance table header rows, empty by default and replaced by the shared list for a known
     * connector. Each String[] begins with TABLE or VIEW and continues with attribute name and
     * value pairs, built as in populateTableInfo.
     */
    private List<String[]> tableInfo = new ArrayList<String[]>();
    static {
        // Fills connectorTableInfo before any script text is built. The two registrations touch
        // different maps, so their order does not change the contents of either. Within this
        // class, both static maps are filled only inside this block.
        registerTableInfo();
        // Target connector
        String connectorName="FreshDesk";
        // A raw Hashtable, so the compiler does not check what goes in. Every put below supplies a
        // String key written as a literal and a String value produced by sb.toString().
        Hashtable schemas = new Hashtable();
        // Registered while still empty. The map holds a reference to this very object, so each
        // later schemas.put is visible through connectorSchemas.get of FRESHDESK. The table is
        // complete once the static block ends, and that happens before any instance can read it.
        connectorSchemas.put(connectorName.toUpperCase(), schemas);
        // Holds each finished script text between toString and put. It is assigned afresh for
        // every object, so it never carries text from one object into the next.
        String schemaText = null;

        // Table: Agents
        StringBuilder sb = new StringBuilder();
        // Agents. rsb:info holds the title, description and allowsfiltering, and the Agents row in
        // populateTableInfo repeats them. Then comes one attr element per column, giving its name,
        // xs:type, key and readonly flags and an internalName. Id is the key and the only column
        // marked filterable, with = and IN. TicketScope and AgentEmail carry isRequired. The
        // Agent-prefixed columns read dotted internalName paths under contact, such as
        // contact.email. The three Aggregate columns each pair expandable with aggregate on the
        // same field name.
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Agents\" description=\"Update, delete, and query from agents table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" readonly=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the agent.\" /><attr name=\"Available\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"available\" other:filterable=\"false\" desc=\"Indicates if agent is taking new tickets.\" /><attr name=\"GroupIdsAggregate\" xs:type=\"string\" readonly=\"false\" other:isUpdateable=\"true\" other:isInsertable=\"true\" other:internalName=\"group_ids\" other:filterable=\"false\" other:expandable=\"group_ids\" other:aggregate=\"group_ids\" desc=\"Group IDs associated with the agent.\" /><attr name=\"Occasional\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"occasional\" other:filterable=\"false\" desc=\"True if this is an occasional agent.\" /><attr name=\"RoleIdsAggregate\" xs:type=\"string\" readonly=\"false\" other:isUpdateable=\"true\" other:isInsertable=\"true\" other:internalName=\"role_ids\" other:filterable=\"false\" other:expandable=\"role_ids\" other:aggregate=\"role_ids\" desc=\"Role IDs associated with the agent.\" /><attr name=\"Signature\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"signature\" other:filterable=\"false\" desc=\"Signature of the agent in HTML format.\" /><attr name=\"SkillIdsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"skill_ids\" other:filterable=\"false\" other:expandable=\"skill_ids\" other:aggregate=\"skill_ids\" desc=\"Skill ids associated with the agent.\" /><attr name=\"TicketScope\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"ticket_scope\" other:filterable=\"false\" desc=\"Ticket permission of the agent (1 -> Global Access, 2 -> Group Access, 3 -> Restricted Access).\" /><attr name=\"AgentActive\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"contact.active\" other:filterable=\"false\" desc=\"Whether or not the agent has been verified.\" /><attr name=\"AgentEmail\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"contact.email\" other:filterable=\"false\" desc=\"Email address of the agent.\" /><attr name=\"AgentJobTitle\" xs:type=\"string\" readonly=\"true\" other:internalName=\"contact.job_title\" other:filterable=\"false\" desc=\"Job title of the agent.\" /><attr name=\"AgentLanguage\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"contact.language\" other:filterable=\"false\" desc=\"Language of the agent.\" /><attr name=\"AgentLastLogin\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"contact.last_login_at\" other:filterable=\"false\" desc=\"Last login date of the agent.\" /><attr name=\"AgentMobile\" xs:type=\"string\" readonly=\"true\" other:internalName=\"contact.mobile\" other:filterable=\"false\" desc=\"Mobile phone number of the agent.\" /><attr name=\"AgentName\" xs:type=\"string\" readonly=\"true\" other:internalName=\"contact.name\" other:filterable=\"false\" desc=\"Name of the agent.\" /><attr name=\"AgentPhone\" xs:type=\"string\" readonly=\"true\" other:internalName=\"contact.phone\" other:filterable=\"false\" desc=\"Telephone number of the agent.\" /><attr name=\"AgentTimeZone\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"contact.time_zone\" other:filterable=\"false\" desc=\"Time zone of the agent.\" /><attr name=\"AgentCreatedAt\" xs:type=\"datetime\" readonly=\"true\"");
        // The text is cut into append calls at arbitrary points, here between two attributes of
        // AgentCreatedAt. The leading space on this chunk is what keeps readonly apart from
        // other:internalName. The chunks form well-formed XML only when joined in order, so
        // editing one chunk's edge can merge or split attributes. After rsb:info come an rsb:set
        // of Resource and one rsb:script block per method, GET, MERGE, DELETE and POST. Each block
        // pushes its freshdeskado operation.
        sb.append(" other:internalName=\"contact.created_at\" other:filterable=\"false\" desc=\"Created at datetime of the agent.\" /><attr name=\"AgentUpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"contact.updated_at\" other:filterable=\"false\" desc=\"Updated at datetime of the agent.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Agent creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" other:istimecheckcolumn=\"true\" desc=\"Agent updated timestamp.\" /><attr name=\"AvailableSince\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"available_since\" other:filterable=\"false\" desc=\"Timestamp that denotes when the agent became available/unavailable.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Agents\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script></rsb:script>");
        // toString copies the builder's current content into a new String. That is why the builder
        // can be cleared and reused below without changing the text already stored.
        schemaText = sb.toString();
        // Keys are the upper-cased title plus .RSD for tables and views; the procedures further
        // down use .RSB. getSchema upper-cases its argument but adds no extension. A caller
        // therefore asks for Agents.rsd or AGENTS.RSD, while plain Agents finds nothing.
        schemas.put("AGENTS.RSD", schemaText);
        // Empties the builder before the next object. Without this reset the next stored string
        // would begin with the whole Agents text, giving two root elements back to back, and each
        // later object would drag along every text before it.
        sb.setLength(0);

        // Table: BusinessHours
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BusinessHours\" description=\"Query from BusinessHours table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Business hour ID.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the business hour.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the business hour.\" /><attr name=\"IsDefault\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"is_default\" other:filterable=\"false\" desc=\"True if this is the default business hour.\" /><attr name=\"TimeZone\" xs:type=\"string\" readonly=\"true\" other:internalName=\"time_zone\" other:filterable=\"false\" desc=\"Denotes the time zone of the business hour.\" /><attr name=\"business_hours\" xs:type=\"string\" readonly=\"true\" other:internalName=\"business_hours\" other:filterable=\"false\" other:expandable=\"business_hours\" other:aggregate=\"business_hours\" desc=\"Collection of start time and end time of days of a week.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Business hour creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Business hour updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"BusinessHours\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // BusinessHours has a single GET block, matching its VIEW row, where all three write flags
        // are false. Id is the key and the only filterable column, and every other column is
        // marked readonly. The business_hours column keeps its lower-case name and is both
        // expandable and an aggregate. UpdatedAt carries other:istimecheckcolumn, like the
        // UpdatedAt columns of the other data tables. Resource is set to BusinessHours.
        schemaText = sb.toString();
        schemas.put("BUSINESSHOURS.RSD", schemaText);
        sb.setLength(0);

        // Table: CannedResponses
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CannedResponses\" description=\"Create, update and query from CannedResponses table\" other:allowsfiltering=\"true\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the canned response.\" /><attr name=\"Content\" xs:type=\"string\" readonly=\"true\" other:internalName=\"content\" other:filterable=\"false\" desc=\"Plaintext version of the canned response content.\" /><attr name=\"ContentHTML\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"content_html\" other:filterable=\"false\" desc=\"HTML version of the canned response content.\" /><attr name=\"Title\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"title\" other:filterable=\"false\" desc=\"Title of the canned response.\" /><attr name=\"FolderId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" references=\"CannedResponsesFolder.Id\" other:filterName=\"folder_id\" other:internalName=\"folder_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Id of CannedResponseFolder containing this canned response.\" /><attr name=\"Visibility\" xs:type=\"int\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"visibility\" other:filterable=\"false\" desc=\"Denotes the visibility of the canned response. Possible values are: 0- If it is visible to all agents, 1- If it is personal.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Canned response creation timestamp.\" /><attr name=\"UpdatedAt\" xs:");
        // This cut falls inside xs:type, between the prefix and the local name. The chunk must
        // stay directly after the previous one with nothing added between them.
        sb.append("type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Canned response updated timestamp.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script></rsb:script>");
        // CannedResponses. allowsfiltering is true, and two columns are filterable with = and IN,
        // Id and FolderId, each giving a filterName. FolderId references CannedResponsesFolder.Id.
        // ContentHTML, Title, FolderId and Visibility carry isRequired, while Content is
        // read-only. The script sets no Resource. Its blocks are GET, POST and MERGE with no
        // DELETE, in step with its row, which marks isDeletable false.
        schemaText = sb.toString();
        schemas.put("CANNEDRESPONSES.RSD", schemaText);
        sb.setLength(0);

        // Table: CannedResponsesFolder
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CannedResponsesFolder\" description=\"Query from CannedResponsesFolder table\" other:allowsfiltering=\"true\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the canned response folder.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the canned response folder.\" /><attr name=\"Personal\" xs:type=\"boolean\" other:internalName=\"personal\" other:filterable=\"false\" desc=\"Set true if the folder can be accessed only by you.\" /><attr name=\"ResponsesCount\" xs:type=\"int\" other:internalName=\"responses_count\" other:filterable=\"false\" desc=\"Number of canned responses in the folder.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Canned response folder creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Canned response folder updated timestamp.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script></rsb:script>");
        // CannedResponsesFolder. Id is the only filterable column. Name is required and writable,
        // while Personal and ResponsesCount carry neither readonly nor any write flag. Like
        // CannedResponses, it sets no Resource and offers GET, POST and MERGE but no DELETE.
        schemaText = sb.toString();
        schemas.put("CANNEDRESPONSESFOLDER.RSD", schemaText);
        sb.setLength(0);

        // Table: Companies
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Companies\" other:isinternal=\"true\" description=\"Create, update, delete, and query from companies table\" other:allowsfiltering=\"true\"><attr name=\"AccountTier\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"account_tier\" other:filterable=\"false\" desc=\"Classification based on how much value the company brings to your business.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" other:filterName=\"created_at\" readonly=\"true\" other:internalName=\"created_at\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Company creation timestamp.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the company.\" /><attr name=\"DomainsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"domains\" other:internalName=\"domains\" other:filterable=\"true\" other:expandable=\"domains\" other:aggregate=\"domains\" desc=\"Domains associated with the company.\" /><attr name=\"HealthScore\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"health_score\" other:filterable=\"false\" desc=\"The strength of your relationship with the company.\" /><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the company.\" /><attr name=\"Industry\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"industry\" other:filterable=\"false\" desc=\"The industry the company serves in.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other");
        // The cut separates the other prefix from :isInsertable on the Name column, so these two
        // chunks must remain adjacent.
        sb.append(":isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the company.\" /><attr name=\"Note\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"note\" other:filterable=\"false\" desc=\"Any notes about the company.\" /><attr name=\"RenewalDate\" xs:type=\"date\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"renewal_date\" other:filterable=\"false\" desc=\"Date when your contract or relationship with the company is due for renewal.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:filterName=\"updated_at\" other:istimecheckcolumn=\"true\" other:CanOrderTimeCheckColumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Company updated timestamp.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Companies. rsb:info carries other:isinternal. Four columns are filterable. Id takes =
        // and IN, and CreatedAt and UpdatedAt take =, >=, >, <, <= and IN. DomainsAggregate gives
        // a filterName but lists no supportedoperators. UpdatedAt also has
        // CanOrderTimeCheckColumn. Name is the only required column. No Resource is set, and all
        // four method blocks are present.
        schemaText = sb.toString();
        // Internal objects are stored under the title plus _INTERNAL. COMPANIES.RSD is therefore
        // absent, and getSchema must be given COMPANIES_INTERNAL.RSD in any casing. Contacts and
        // TicketProperties follow the same pattern. sys_extensionColumns, at the end of the block,
        // is internal too yet keeps a plain key.
        schemas.put("COMPANIES_INTERNAL.RSD", schemaText);
        sb.setLength(0);

        // Table: Contacts
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Contacts\" other:isinternal=\"true\" description=\"Create, update, delete, and query from contacts table\" other:allowsfiltering=\"true\"><attr name=\"Active\" xs:type=\"boolean\" other:filterName=\"active\" other:internalName=\"active\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"True if contact has been verified.\" /><attr name=\"Address\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"address\" other:filterable=\"false\" desc=\"Address of the contact.\" /><attr name=\"CompanyId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"company_id\" references=\"Companies.Id\" other:internalName=\"company_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Id of primary company of the contact.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" other:filterName=\"created_at\" readonly=\"true\" other:internalName=\"created_at\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Contact creation timestamp.\" /><attr name=\"Deleted\" xs:type=\"boolean\" other:internalName=\"deleted\" other:filterable=\"false\" desc=\"True if the contact has been deleted.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"A short description of the contact.\" /><attr name=\"Email\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"email\" other:internalName=\"email\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Email of the contact.\" /><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=");
        // This chunk begins in the middle of the Id column's filterable attribute, which started
        // at the end of the previous append.
        sb.append("\"true\" desc=\"ID of the contact.\" /><attr name=\"JobTitle\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"job_title\" other:filterable=\"false\" desc=\"Job title of the contact.\" /><attr name=\"Language\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"language\" other:internalName=\"language\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Language of the contact.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:isUpdateable=\"true\" required=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the contact.\" /><attr name=\"OtherEmailsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"other_emails\" other:expandable=\"other_emails\" other:aggregate=\"other_emails\" other:filterable=\"false\" desc=\"Additional emails associated with the contact.\" /><attr name=\"Phone\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"phone\" other:internalName=\"phone\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Telephone number of the contact.\" /><attr name=\"Mobile\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"mobile\" other:internalName=\"mobile\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Mobile number of the contact.\" /><attr name=\"TimeZone\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"time_zone\" other:internalName=\"time_zone\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Time zone of the contact.\" /><attr name=\"Tag\" xs:type=\"string\" readonly=\"false\" other:isInsertabl");
        // This break lands inside the word isInsertable on the Tag column, so the two pieces only
        // make sense together.
        sb.append("e=\"true\" other:isUpdateable=\"true\" other:filterName=\"tag\" other:internalName=\"tag\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Tag associated with the contact.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:filterName=\"updated_at\" other:istimecheckcolumn=\"true\" other:CanOrderTimeCheckColumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:supportedoperators=\"=, >=, >, IN\" other:filterable=\"true\" desc=\"Contact updated timestamp.\" /><attr name=\"ViewAllTickets\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"view_all_tickets\" other:filterable=\"false\" desc=\"True if the contact can see all tickets that are associated with the company to which he belong.\" /><attr name=\"State\" xs:type=\"string\" other:filterName=\"state\" other:internalName=\"state\" other:mirror=\"true\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"State of the contact.\" /><attr name=\"SearchEmail\" xs:type=\"string\" other:filterName=\"email\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" other:internalname=\"email\" description=\"Column used to search by primary or secondary emails. Returns the search term when used in a query (empty otherwise). Do not combine with Email in the same filter.\" other:mirror=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Contacts, internal like Companies. Active, CompanyId, Email, Language, Phone, Mobile,
        // TimeZone, Tag and State are filterable with = and IN, and CompanyId references
        // Companies.Id. CreatedAt adds range operators, while UpdatedAt accepts =, >=, > and IN
        // but not < or <=. State and SearchEmail are marked other:mirror. SearchEmail shares the
        // filterName email with Email, and its own text warns against combining the two in one
        // filter. Name is the one column marked both isRequired and required.
        schemaText = sb.toString();
        schemas.put("CONTACTS_INTERNAL.RSD", schemaText);
        sb.setLength(0);

        // Table: Conversations
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Conversations\" description=\"Delete, and query from conversations table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the conversation.\" /><attr name=\"Body\" xs:type=\"string\" readonly=\"false\" other:isUpdateable=\"true\" other:internalName=\"body\" other:filterable=\"false\" desc=\"Content of the conversation in HTML.\" /><attr name=\"BodyText\" xs:type=\"string\" other:internalName=\"body_text\" other:filterable=\"false\" desc=\"Content of the conversation.\" /><attr name=\"FromEmail\" xs:type=\"string\" other:internalName=\"from_email\" other:filterable=\"false\" desc=\"Email address the message was sent from.\" /><attr name=\"Incoming\" xs:type=\"boolean\" other:internalName=\"incoming\" other:filterable=\"false\" desc=\"True if a particular conversation should appear as being created from outside (i.e., not through web portal)\" /><attr name=\"Private\" xs:type=\"boolean\" other:internalName=\"private\" other:filterable=\"false\" desc=\"True if the note is private\" /><attr name=\"SupportEmail\" xs:type=\"string\" other:internalName=\"support_email\" other:filterable=\"false\" desc=\"Email address from which replies are sent.\" /><attr name=\"Source\" xs:type=\"integer\" other:internalName=\"source\" other:filterable=\"false\" desc=\"Denotes the type of conversation.\" /><attr name=\"TicketId\" xs:type=\"integer\" references=\"Tickets.Id\" other:internalName=\"ticket_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Ticket id to which conversation is added.\" /><attr name=\"ToEmailsAggregate\" xs:type=\"string\" other:internalName=\"to_emails\" other:expandable=\"to_emails\" other:aggregate=\"to_emails\" other:filterable=\"false\" desc=\"Email addresses of agents/users who need to be notified about this conversation\" ");
        // This chunk opens with the closing /> of ToEmailsAggregate, whose attributes end the
        // previous append.
        sb.append("/><attr name=\"UserId\" xs:type=\"bigint\" references=\"Agents.Id\" other:internalName=\"user_id\" other:supportedoperators=\"=, IN\" other:filterable=\"false\" desc=\"ID of the agent who added conversation.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Conversation creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Conversation updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Conversations\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Conversations has GET, MERGE and DELETE blocks but no POST. That matches its row, where
        // isInsertable is false and the other two flags are true. Id and TicketId are filterable
        // with = and IN. TicketId references Tickets.Id and UserId references Agents.Id. Body is
        // the only column marked isUpdateable. ToEmailsAggregate is expandable and an aggregate.
        // Resource is set to Conversations.
        schemaText = sb.toString();
        schemas.put("CONVERSATIONS.RSD", schemaText);
        sb.setLength(0);

        // Table: CustomObjects
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2/\"><rsb:info title=\"CustomObjects\" other:allowsfiltering=\"true\" desc=\"Retrieve the available Custom Objects in FreshDesk.\"><attr name=\"Name\" xs:type=\"string\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the custom object.\" /><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:filterable=\"true\" other:supportedoperators=\"=, IN\" desc=\"Id of the custom object.\" /><attr name=\"Fields\" xs:type=\"string\" other:internalName=\"fields\" other:filterable=\"false\" other:expandable=\"fields\" other:aggregate=\"fields\" desc=\"Fields of the custom object.\" /><attr name=\"Description\" xs:type=\"string\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the custom object.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // CustomObjects has GET only. Its rsb:info puts its text in a desc attribute instead of
        // description, and the matching row in populateTableInfo keeps that desc name. Id is the
        // only filterable column, and Fields is expandable and an aggregate. No Resource is set.
        schemaText = sb.toString();
        schemas.put("CUSTOMOBJECTS.RSD", schemaText);
        sb.setLength(0);

        // Table: Groups
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Groups\" description=\"Create, update, delete, and query from groups table\" other:allowsfiltering=\"false\"><attr name=\"AgentIdsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"agent_ids\" other:filterable=\"false\" other:expandable=\"agent_ids\" other:aggregate=\"agent_ids\" desc=\"IDs of the agents in the group.\" /><attr name=\"AutoTicketAssign\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"auto_ticket_assign\" other:filterable=\"false\" desc=\"Whether automatic ticket assignment is enabled or not, and which type.\" /><attr name=\"BusinessHourId\" xs:type=\"bigint\" other:internalName=\"business_hour_id\" other:filterable=\"false\" desc=\"Unique ID of the business hour of the group.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Group created timestamp.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the group.\" /><attr name=\"EscalateTo\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"escalate_to\" other:filterable=\"false\" desc=\"ID of user to whom an escalation email is sent.\" /><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the group.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the group.\" /><attr name=\"UnassignedFor\" xs:type=\"string\" readonly=");
        // The cut comes right after readonly= on UnassignedFor, so this chunk opens with the
        // quoted value.
        sb.append("\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"unassigned_for\" other:filterable=\"false\" desc=\"Time after which escalation email is sent.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Group updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Groups\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Groups has all four methods and Resource Groups. Id is the only filterable column and
        // Name the only required one. AgentIdsAggregate is expandable and an aggregate.
        // BusinessHourId carries no readonly or write flags, unlike its writable neighbours.
        schemaText = sb.toString();
        schemas.put("GROUPS.RSD", schemaText);
        sb.setLength(0);

        // Table: Mailboxes
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Mailboxes\" description=\"Create, update, delete, and query from Mailboxes table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the email mailbox.\" /><attr name=\"AccessType\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"access_type\" other:filterable=\"false\" desc=\"Denotes if the mailbox is to be used for incoming, outgoing or both.Takes the values 'incoming', 'outgoing' or 'both'.\" /><attr name=\"Active\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"active\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"True if the mailbox is verified and activated.\" /><attr name=\"Authentication\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"authentication\" other:filterable=\"false\" desc=\"Denotes the type of authentication that should be used authenticate the mailbox. It can be plain/login/CRAM-MD5.\" /><attr name=\"CustomMailbox\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"custom_mailbox\" other:filterable=\"false\" other:expandable=\"custom_mailbox\" other:aggregate=\"custom_mailbox\" desc=\"Mandatory if the mailbox is of the type custom mailbox. This field contains the incoming and/or outgoing configurations of the mailbox based on what access type is set.\" /><attr name=\"DefaultReplyEmail\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"default_reply_email\" other:filterable=\"false\" desc=\"True if the email associated to a product, is the primary email.\" /><attr name=\"DeleteFromServer\" xs:type=\"boolean\" readonly=\"false\" other:");
        // Continues DeleteFromServer from its other: prefix.
        sb.append("isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"delete_from_server\" other:filterable=\"false\" desc=\"If set to true, Freshdesk is given the permission to delete the email from the mailbox after the ticket is created.\" /><attr name=\"FailureCode\" xs:type=\"string\" readonly=\"true\" other:internalName=\"failure_code\" other:filterable=\"false\" desc=\"Denotes the failure message if any in the custom incoming mailbox.\" /><attr name=\"ForwardEmail\" xs:type=\"string\" readonly=\"true\" other:internalName=\"forward_email\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Denotes the email address to which your support emails gets forwarded.\" /><attr name=\"FreshdeskMailbox\" xs:type=\"string\" readonly=\"true\" other:internalName=\"freshdesk_mailbox\" other:filterable=\"false\" other:expandable=\"freshdesk_mailbox\" other:aggregate=\"freshdesk_mailbox\" desc=\"If the mailbox is of the type Freshdesk mailbox this field contains the forward email to which your support emails gets forwarded.\" /><attr name=\"GroupId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" references=\"Groups.Id\" other:internalName=\"group_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Denotes the group ID to which the email is associated.\" /><attr name=\"Incoming\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"incoming\" other:filterable=\"false\" other:expandable=\"incoming\" other:aggregate=\"incoming\" desc=\"Contains the incoming configuration of the custom mailbox.\" /><attr name=\"MailServer\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"mail_server\" other:filterable=\"false\" desc=\"Denotes the server used by incoming and/or outgoing configurations of the mailbox.\" /><attr name=\"MailboxType\" xs:type=\"string\" other:isRequired=\"t");
        // Begins inside the quoted true of the isRequired attribute on MailboxType.
        sb.append("rue\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"mailbox_type\" other:filterable=\"false\" desc=\"Denotes if the mailbox uses a Freshdesk mailbox or a custom mailbox setup by the customer. It takes the values 'freshdesk_mailbox' or 'custom_mailbox'.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the email mailbox.\" /><attr name=\"Outgoing\" xs:type=\"string\" readonly=\"true\" other:internalName=\"outgoing\" other:filterable=\"false\" other:expandable=\"outgoing\" other:aggregate=\"outgoing\" desc=\"Contains the outgoing configuration of the custom mailbox.\" /><attr name=\"Password\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"password\" other:filterable=\"false\" desc=\"Denotes the password that will be used to authenticate the custom mailbox.\" /><attr name=\"Port\" xs:type=\"int\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"port\" other:filterable=\"false\" desc=\"Denotes the port used by incoming and/or outgoing configurations of the mailbox.\" /><attr name=\"ProductId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"product_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Denotes the product ID to which the email is associated.\" /><attr name=\"SupportEmail\" xs:type=\"string\" other:isRequired=\"true\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"support_email\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Denotes your support email address.\" /><attr name=\"UseSSL\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"use");
        // Begins inside the internalName value of UseSSL, completing use_ssl.
        sb.append("_ssl\" other:filterable=\"false\" desc=\"Denotes if the incoming and/or outgoing configuration should use ssl while authenticating the mailbox.\" /><attr name=\"Username\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"username\" other:filterable=\"false\" desc=\"username.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Mailbox creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Mailbox updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Mailboxes\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Mailboxes has all four methods and Resource Mailboxes. Id, Active, ForwardEmail,
        // GroupId, ProductId and SupportEmail are filterable with = and IN, and GroupId references
        // Groups.Id. MailboxType and SupportEmail carry isRequired. CustomMailbox,
        // FreshdeskMailbox, Incoming and Outgoing are expandable aggregates holding nested
        // configuration. Active, FailureCode, ForwardEmail, FreshdeskMailbox, Outgoing and the two
        // timestamps are read-only.
        schemaText = sb.toString();
        schemas.put("MAILBOXES.RSD", schemaText);
        sb.setLength(0);

        // Table: Products
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Products\" description=\"Query from products table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Product ID.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the product.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the product.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Product creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Product updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Products\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // Products has GET only and Resource Products. Id is the only filterable column, and every
        // other column is read-only, matching its VIEW row with all write flags false.
        schemaText = sb.toString();
        schemas.put("PRODUCTS.RSD", schemaText);
        sb.setLength(0);

        // Table: Roles
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Roles\" description=\"Query from roles table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Role ID.\" /><attr name=\"Description\" xs:type=\"string\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the role.\" /><attr name=\"Name\" xs:type=\"string\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the role.\" /><attr name=\"Default\" xs:type=\"boolean\" other:internalName=\"default\" other:filterable=\"false\" desc=\"Indicates if role is default.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Role creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:istimecheckcolumn=\"true\" other:filterable=\"false\" desc=\"Role updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Roles\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script></rsb:script>");
        // Roles has only GET and MERGE blocks. Its row matches this with isUpdateable true and the
        // other two flags false. Id is the only filterable column. Resource is set to Roles.
        schemaText = sb.toString();
        schemas.put("ROLES.RSD", schemaText);
        sb.setLength(0);

        // Table: Skills
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Skills\" description=\"Create, update, delete, and query from skills table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"ID of the skill.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:isUpdateable=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the skill.\" /><attr name=\"Rank\" xs:type=\"string\" readonly=\"false\" other:isUpdateable=\"true\" other:internalName=\"rank\" other:filterable=\"false\" desc=\"Position/Rank of the skill.\" /><attr name=\"Agents\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"agents\" other:filterable=\"false\" other:expandable=\"agents\" other:aggregate=\"agents\" desc=\"Agents associated with the skill.\" /><attr name=\"MatchType\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"match_type\" other:filterable=\"false\" desc=\"Match type for conditions.\" /><attr name=\"Conditions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"conditions\" other:filterable=\"false\" other:expandable=\"conditions\" other:aggregate=\"conditions\" desc=\"Conditions of the skill.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Skills creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:istimecheckcolumn=\"true\" other:filterable=\"false\" desc=\"Skills updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Skills\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskado");
        // Here the cut splits the operation name freshdeskadoSelect across two chunks. The GET
        // block's op is whole only when both appends run in order.
        sb.append("Select\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Skills has all four methods. Id is the only filterable column and Name the only required
        // one. Rank may be updated but is not insertable. Agents and Conditions are expandable
        // aggregates.
        schemaText = sb.toString();
        schemas.put("SKILLS.RSD", schemaText);
        sb.setLength(0);

        // Table: SLAPolicies
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SLAPolicies\" description=\"Query, Create and Update SLAPolicies table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Business hour ID.\" /><attr name=\"active\" xs:type=\"boolean\" other:internalName=\"active\" other:filterable=\"false\" desc=\"True if the SLA policy is active.\" /><attr name=\"Description\" xs:type=\"string\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the business hour.\" /><attr name=\"IsDefault\" xs:type=\"boolean\" other:internalName=\"is_default\" other:filterable=\"false\" desc=\"True if this is the default business hour.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the business hour.\" /><attr name=\"Position\" xs:type=\"int\" other:internalName=\"position\" other:filterable=\"false\" desc=\"Denotes the order of the SLA policy. If you have configured multiple SLA policies, the first one with matching conditions will be applied to a ticket.\" /><attr name=\"SLATarget\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:internalName=\"sla_target\" other:filterable=\"false\" other:expandable=\"sla_target\" other:aggregate=\"sla_target\" desc=\"Key value pair containing the object and the array of object IDs denoting the priorities and the applicable conditions. 'priority_4' - urgent, 'priority_3' - high, 'priority_2' - medium, 'priority_1' - low is mandatory and needs to be passed in the same order.\" /><attr name=\"ApplicableTo\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"applicable_to\" other:filterable=\"false\" ");
        // Continues ApplicableTo from its expandable attribute.
        sb.append("other:expandable=\"applicable_to\" other:aggregate=\"applicable_to\" desc=\"Key value pair containing the 'company_ids', 'group_ids', 'sources', 'ticket_types', 'product_ids' denoting the conditions based on which the SLA policy is to be applied. One of them is mandatory\" /><attr name=\"Escalation\" xs:type=\"string\" other:internalName=\"escalation\" other:filterable=\"false\" other:expandable=\"escalation\" other:aggregate=\"escalation\" desc=\"Nested collection of key value pairs containing the 'response' and 'resolution' denoting who to escalate to and when. One of them is mandatory\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:istimecheckcolumn=\"true\" other:filterable=\"false\" desc=\"Updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"SLAPolicies\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script></rsb:script>");
        // SLAPolicies has GET, POST and MERGE without DELETE, matching isDeletable false in its
        // row. Id alone is filterable. Name, SLATarget and ApplicableTo are required. Name and
        // SLATarget are insertable but not updateable, while ApplicableTo is both. Escalation is
        // an expandable aggregate with no write flags.
        schemaText = sb.toString();
        schemas.put("SLAPOLICIES.RSD", schemaText);
        sb.setLength(0);

        // Table: Surveys
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Surveys\" description=\"Query from surveys table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:filterable=\"false\" desc=\"Survey ID.\" /><attr name=\"Title\" xs:type=\"string\" readonly=\"true\" other:internalName=\"title\" other:filterable=\"false\" desc=\"Title of the survey.\" /><attr name=\"Questions\" xs:type=\"string\" other:internalName=\"questions\" other:filterable=\"false\" other:expandable=\"questions\" other:aggregate=\"questions\" desc=\"Questions associated with the survey.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Survey creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:istimecheckcolumn=\"true\" other:filterable=\"false\" desc=\"Survey updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Surveys\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // Surveys has GET only. Id is marked filterable false, so no column here is filterable.
        // Questions is an expandable aggregate, and Title and the timestamps are read-only.
        schemaText = sb.toString();
        schemas.put("SURVEYS.RSD", schemaText);
        sb.setLength(0);

        // Table: Sys_Connect
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:push op=\"freshdeskadoTestConnection\" /></rsb:script>");
        // Sys_Connect has an rsb:info with no columns and a single push of
        // freshdeskadoTestConnection placed directly in the script. Unlike the data tables, it
        // wraps that push in no method block. It has no row in populateTableInfo.
        schemaText = sb.toString();
        schemas.put("SYS_CONNECT.RSD", schemaText);
        sb.setLength(0);

        // Table: Sys_Data
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified FreshDesk List. Normally you do not use this table directly. It is used when you access data from custom lists.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" input=\"_input\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" input=\"_input\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" input=\"_input\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" input=\"_input\" /></rsb:script></rsb:script>");
        // Sys_Data declares a wildcard input * and a required Table input. Each of its four method
        // blocks pushes its operation with input set to _input instead of declaring attr columns.
        // It has no row in populateTableInfo.
        schemaText = sb.toString();
        schemas.put("SYS_DATA.RSD", schemaText);
        sb.setLength(0);

        // Table: Sys_Indexes
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
        // Sys_Indexes describes index rows, with IndexName, ColumnName, IsUnique, IsPrimary,
        // SortOrder and more. It takes a TableName input that is not marked required. It pushes
        // coreListIndexes, a core operation, instead of a freshdeskado one.
        schemaText = sb.toString();
        schemas.put("SYS_INDEXES.RSD", schemaText);
        sb.setLength(0);

        // Table: Sys_TableColumns
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:push op=\"freshdeskadoSysTableColumns\" /></rsb:script>");
        // The title is lower-case, sys_tablecolumns, while the key below is upper-case. getSchema
        // finds it under SYS_TABLECOLUMNS.RSD in any casing. IsKey and IsReadOnly are boolean, and
        // the script pushes freshdeskadoSysTableColumns for the requested TableName.
        schemaText = sb.toString();
        schemas.put("SYS_TABLECOLUMNS.RSD", schemaText);
        sb.setLength(0);

        // Table: Sys_Tables
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" desc=\"The id of the column.\" /><attr name=\"SchemaName\" desc=\"The name of the Schema.\" /><attr name=\"CatalogName\" desc=\"The name of the Catalog.\" /><attr name=\"TableType#\" desc=\"type of columns\" /><attr name=\"TableName\" desc=\"The name of the table.\" /></rsb:info><rsb:call op=\"freshdeskadoSysTables\"><rsb:push /></rsb:call></rsb:script>");
        // Sys_Tables is the system script that nests an empty rsb:push inside an rsb:call of
        // freshdeskadoSysTables, instead of a plain push. One column name, TableType#, ends in a
        // hash mark and is kept as written.
        schemaText = sb.toString();
        schemas.put("SYS_TABLES.RSD", schemaText);
        sb.setLength(0);

        // Table: TicketActivities
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TicketActivities\" description=\"Query the TicketActivities view.\" other:allowsfiltering=\"false\"><attr name=\"TicketId\" xs:type=\"bigint\" other:internalName=\"ticketid\" desc=\"Ticket Id of the ticket activity.\" /><attr name=\"PerformerId\" xs:type=\"bigint\" other:internalName=\"performerid\" desc=\"Performer Id of the ticket activity.\" /><attr name=\"PerformerType\" xs:type=\"string\" other:internalName=\"performertype\" desc=\"Performer Type of the ticket activity.\" /><attr name=\"PerformedAt\" xs:type=\"datetime\" other:internalName=\"performedat\" desc=\"Performed At of the ticket activity.\" /><attr name=\"Status\" xs:type=\"string\" other:internalName=\"status\" desc=\"Status of the ticket activity.\" /><attr name=\"AgentId\" xs:type=\"bigint\" other:internalName=\"agentid\" desc=\"Agent Id of the ticket activity.\" /><attr name=\"Group\" xs:type=\"string\" other:internalName=\"group\" desc=\"Status of the ticket activity.\" /><attr name=\"Priority\" xs:type=\"string\" other:internalName=\"priority\" desc=\"Priority of the ticket activity.\" /><attr name=\"RequesterId\" xs:type=\"bigint\" other:internalName=\"requesterid\" desc=\"Requester Id of the ticket activity.\" /><attr name=\"TicketType\" xs:type=\"string\" other:internalName=\"tickettype\" desc=\"Ticket Type of the ticket activity.\" /><attr name=\"Source\" xs:type=\"string\" other:internalName=\"source\" desc=\"Source of the ticket activity.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TicketActivities\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // TicketActivities has GET only and Resource TicketActivities. No column is a key, and
        // none carries a filterable attribute. Its internal names are lower-case run-together
        // forms such as performedat, unlike the snake_case names of most data tables.
        schemaText = sb.toString();
        schemas.put("TICKETACTIVITIES.RSD", schemaText);
        sb.setLength(0);

        // Table: TicketCreationAutomationRules
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TicketCreationAutomationRules\" description=\"Create, update, delete, and query from TicketCreationAutomationRules table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the TicketCreationAutomationRule.\" /><attr name=\"Actions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"actions\" other:filterable=\"false\" other:expandable=\"actions\" other:aggregate=\"actions\" desc=\"Actions of the TicketCreationAutomationRule.\" /><attr name=\"Active\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"active\" desc=\"Active of the TicketCreationAutomationRule.\" /><attr name=\"AffectedTicketsCount\" xs:type=\"int\" other:internalName=\"affected_tickets_count\" other:filterable=\"false\" desc=\"AffectedTicketsCount of the TicketCreationAutomationRule.\" /><attr name=\"Conditions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"conditions\" other:filterable=\"false\" other:expandable=\"conditions\" other:aggregate=\"conditions\" desc=\"Conditions of the TicketCreationAutomationRule.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the TicketCreationAutomationRule.\" /><attr name=\"Outdated\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"outdated\" desc=\"Outdated of the TicketCreationAutomationRule.\" /><attr name=\"Position\" xs:type=\"int\" readonly=\"false\"");
        // The leading space here separates readonly on Position from other:isInsertable, which the
        // previous chunk did not reach.
        sb.append(" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"position\" other:filterable=\"false\" desc=\"Position of the TicketCreationAutomationRule.\" /><attr name=\"Summary\" xs:type=\"string\" readonly=\"true\" other:internalName=\"summary\" other:filterable=\"false\" other:expandable=\"summary\" other:aggregate=\"summary\" desc=\"Summary of the TicketCreationAutomationRule.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"TicketCreationAutomationRule creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"TicketCreationAutomationRule updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TicketCreationAutomationRules\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // TicketCreationAutomationRules. Id is the key yet is writable and required on insert, and
        // it is the only filterable column. Actions, Conditions and Name are required as well.
        // Actions, Conditions and Summary are expandable aggregates. Active and Outdated carry no
        // filterable attribute. All four methods are present.
        schemaText = sb.toString();
        schemas.put("TICKETCREATIONAUTOMATIONRULES.RSD", schemaText);
        sb.setLength(0);

        // Table: TicketFields
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TicketFields\" description=\"Query from ticketFields table\" other:allowsfiltering=\"true\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" readonly=\"true\" other:internalName=\"id\" other:filterable=\"true\" desc=\"ID of the ticket field.\" /><attr name=\"Choices\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"choices\" other:filterable=\"false\" other:expandable=\"choices\" other:aggregate=\"choices\" desc=\"List of values supported by the field.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Ticket field creation timestamp.\" /><attr name=\"CustomersCanEdit\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"customers_can_edit\" other:filterable=\"false\" desc=\"Set to true if the field can be updated by customers.\" /><attr name=\"Default\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"default\" other:filterable=\"false\" desc=\"Set to true if the field is not a custom field.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"Description of the ticket field\" /><attr name=\"DisplayedToCustomers\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"displayed_to_customers\" other:filterable=\"false\" desc=\"Set to true if the field is displayed in the customer portal.\" /><attr name=\"Label\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"label\" other:filterable=\"false\" desc=\"Display name for the field (as seen by agents).\" /><attr name=\"LabelForCustomers\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:i");
        // Continues LabelForCustomers inside isUpdateable.
        sb.append("sUpdateable=\"true\" other:internalName=\"label_for_customers\" other:filterable=\"false\" desc=\"Display name for the field (as seen in the customer portal).\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the ticket field.\" /><attr name=\"NestedTicketFields\" xs:type=\"string\" readonly=\"true\" other:internalName=\"nested_ticket_fields\" other:filterable=\"false\" desc=\"Applicable only for dependent fields, this contain details of nested fields.\" /><attr name=\"PortalCc\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"portal_cc\" other:filterable=\"false\" desc=\"Applicable only for the requester field. Set to true if customer can add additional requesters to a ticket.\" /><attr name=\"PortalCcTo\" xs:type=\"string\" readonly=\"true\" other:internalName=\"portal_cc_to\" other:filterable=\"false\" desc=\"Applicable only if portal_cc is set to true. Value will be 'all' when a customer can add any requester to the CC list and 'company' when a customer can add only company contacts to the CC list.\" /><attr name=\"Position\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"position\" other:filterable=\"false\" desc=\"Position in which the ticket field is displayed in the form.\" /><attr name=\"RequiredForAgents\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"required_for_agents\" other:filterable=\"false\" desc=\"Set to true if the field is mandatory for Agents.\" /><attr name=\"RequiredForClosure\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"required_for_closure\" other:filterable=\"false\" desc=\"Set to true if the field is mandatory for closing the ticket.\" /><attr name=\"RequiredForCustomers\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" o");
        // Continues RequiredForCustomers inside the other prefix.
        sb.append("ther:isUpdateable=\"true\" other:internalName=\"required_for_customers\" other:filterable=\"false\" desc=\"Set to true if the field is mandatory in the customer portal.\" /><attr name=\"Type\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"type\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"For custom ticket fields, type of value associated with the field will be given (Available values are: custom_text, custom_paragraph, custom_checkbox, custom_number, custom_date, custom_decimal, nested_field, custom_dropdown, encrypted_text, secure_text)\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"updated_at\" other:istimecheckcolumn=\"true\" other:filterable=\"false\" desc=\"Ticket field updated timestamp.\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // TicketFields has allowsfiltering true and two filterable columns: Id, with no
        // supportedoperators list, and Type, with = and IN. Choices is an expandable aggregate.
        // Name, Default, Description, NestedTicketFields, PortalCc and PortalCcTo are read-only.
        // No Resource is set. All four methods are present, matching a row with every write flag
        // true.
        schemaText = sb.toString();
        schemas.put("TICKETFIELDS.RSD", schemaText);
        sb.setLength(0);

        // Table: TicketProperties
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TicketProperties\" other:isinternal=\"true\" description=\"Query the TicketProperties view.\" other:allowsfiltering=\"true\"><attr name=\"TicketId\" xs:type=\"bigint\" other:internalName=\"ticketid\" other:filterable=\"false\" desc=\"Ticket Id of the ticket property.\" /><attr name=\"Subject\" xs:type=\"string\" other:internalName=\"subject\" other:filterable=\"false\" desc=\"Subject of the ticket property.\" /><attr name=\"Status\" xs:type=\"string\" other:internalName=\"status\" other:filterable=\"false\" desc=\"Status of the ticket property.\" /><attr name=\"Priority\" xs:type=\"string\" other:internalName=\"priority\" other:filterable=\"false\" desc=\"Priority of the ticket property.\" /><attr name=\"Source\" xs:type=\"string\" other:internalName=\"source\" other:filterable=\"false\" desc=\"Source of the ticket property.\" /><attr name=\"TicketType\" xs:type=\"string\" other:internalName=\"tickettype\" other:filterable=\"false\" desc=\"Ticket type of the ticket property.\" /><attr name=\"AssociationType\" xs:type=\"string\" other:internalName=\"associationtype\" other:filterable=\"false\" desc=\"Association type of the ticket property.\" /><attr name=\"AgentName\" xs:type=\"string\" other:internalName=\"agentname\" other:filterable=\"false\" desc=\"Agent name of the ticket property.\" /><attr name=\"ResolutionDueBy\" xs:type=\"datetime\" other:internalName=\"resolutiondueby\" other:filterable=\"false\" desc=\"Resolution Due By of the ticket property.\" /><attr name=\"FirstAssignedDate\" xs:type=\"datetime\" other:internalName=\"firstassigneddate\" other:filterable=\"false\" desc=\"First Assigned Date of the ticket property.\" /><attr name=\"CreatedDate\" xs:type=\"datetime\" other:internalName=\"createddate\" other:filterable=\"true\" other:supportedoperators=\"=, >=, >, <, <=, IN\" desc=\"Created Date of the ticket property.\" /><attr name=\"FirstResponseDueBy\" xs:type=\"datetime");
        // From here the view's long column list spans eight more appends. Each is cut at an
        // arbitrary character, sometimes inside a word such as ticket or string. The pieces are
        // valid only together and in this order.
        sb.append("\" other:internalName=\"firstresponsedueby\" other:filterable=\"false\" desc=\"First Response Due By of the ticket property.\" /><attr name=\"AgentReplyCount\" xs:type=\"bigint\" other:internalName=\"agentreplycount\" other:filterable=\"false\" desc=\"Agent Reply Count of the ticket property.\" /><attr name=\"CustomerReplyCount\" xs:type=\"bigint\" other:internalName=\"customerreplycount\" other:filterable=\"false\" desc=\"Customer Reply Count of the ticket property.\" /><attr name=\"LastUpdatedDate\" xs:type=\"datetime\" other:internalName=\"lastupdateddate\" other:filterable=\"true\" other:supportedoperators=\"=, >=, >, <, <=, IN\" desc=\"Last Updated Date of the ticket property.\" /><attr name=\"ResolvedDate\" xs:type=\"datetime\" other:internalName=\"resolveddate\" other:filterable=\"false\" desc=\"Resolved Date of the ticket property.\" /><attr name=\"ClosedDate\" xs:type=\"datetime\" other:internalName=\"closeddate\" other:filterable=\"false\" desc=\"Closed Date of the ticket property.\" /><attr name=\"FirstResponseDate\" xs:type=\"datetime\" other:internalName=\"firstresponsedate\" other:filterable=\"false\" desc=\"First Response Date of the ticket property.\" /><attr name=\"ReferenceNumber\" xs:type=\"string\" other:internalName=\"referencenumber\" other:filterable=\"false\" desc=\"Reference Number of the ticket property.\" /><attr name=\"RequesterName\" xs:type=\"string\" other:internalName=\"requestername\" other:filterable=\"false\" desc=\"Requester name of the ticket property.\" /><attr name=\"RequesterEmail\" xs:type=\"string\" other:internalName=\"requesteremail\" other:filterable=\"false\" desc=\"Requester email of the ticket property.\" /><attr name=\"RequesterType\" xs:type=\"string\" other:internalName=\"requestertype\" other:filterable=\"false\" desc=\"Requester type of the ticket property.\" /><attr name=\"RequesterLanguage\" xs:type=\"string\" other:internalName=\"requesterlanguage\" other:filterable=\"false\" desc=\"Requester language of the ti");
        sb.append("cket property.\" /><attr name=\"CompanyName\" xs:type=\"string\" other:internalName=\"companyname\" other:filterable=\"false\" desc=\"Company name of the ticket property.\" /><attr name=\"GroupName\" xs:type=\"string\" other:internalName=\"groupname\" other:filterable=\"false\" desc=\"Group name of the ticket property.\" /><attr name=\"AssignType\" xs:type=\"string\" other:internalName=\"assigntype\" other:filterable=\"false\" desc=\"Assign type of the ticket property.\" /><attr name=\"Product\" xs:type=\"string\" other:internalName=\"product\" other:filterable=\"false\" desc=\"Product of the ticket property.\" /><attr name=\"FirstAssignedGroup\" xs:type=\"string\" other:internalName=\"firstassignedgroup\" other:filterable=\"false\" desc=\"First Assigned Group of the ticket property.\" /><attr name=\"LastUpdatedAgent\" xs:type=\"string\" other:internalName=\"lastupdatedagent\" other:filterable=\"false\" desc=\"Last Updated Agent of the ticket property.\" /><attr name=\"FirstAssignedAgent\" xs:type=\"string\" other:internalName=\"firstassignedagent\" other:filterable=\"false\" desc=\"First Assigned Agent of the ticket property.\" /><attr name=\"AgentEmail\" xs:type=\"string\" other:internalName=\"agentemail\" other:filterable=\"false\" desc=\"Agent email of the ticket property.\" /><attr name=\"TicketsAge\" xs:type=\"bigint\" other:internalName=\"ticketsage\" other:filterable=\"false\" desc=\"Tickets Age of the ticket property.\" /><attr name=\"FirstResponseGroup\" xs:type=\"string\" other:internalName=\"firstresponsegroup\" other:filterable=\"false\" desc=\"First Response Group of the ticket property.\" /><attr name=\"FirstAssignTimeInCalendarHours\" xs:type=\"bigint\" other:internalName=\"firstassigntimeincalendarhours\" other:filterable=\"false\" desc=\"First Assign Time In Calendar Hours of the ticket property.\" /><attr name=\"FirstResponseTimeInCalendarHours\" xs:type=\"bigint\" other:internalName=\"firstresponsetimeincalendarhours\" other:filterable=\"false\" ");
        sb.append("desc=\"First Response Time In Calendar Hours of the ticket property.\" /><attr name=\"FirstResponseTimeInBusinessHours\" xs:type=\"bigint\" other:internalName=\"firstresponsetimeinbusinesshours\" other:filterable=\"false\" desc=\"First Response Time In Business Hours of the ticket property.\" /><attr name=\"IsSpam\" xs:type=\"boolean\" other:internalName=\"isspam\" other:filterable=\"false\" desc=\"Is Spam of the ticket property.\" /><attr name=\"ResolutionTimeInCalendarHours\" xs:type=\"bigint\" other:internalName=\"resolutiontimeincalendarhours\" other:filterable=\"false\" desc=\"Resolution Time In Calendar Hours of the ticket property.\" /><attr name=\"ResolutionTimeInBusinessHours\" xs:type=\"bigint\" other:internalName=\"resolutiontimeinbusinesshours\" other:filterable=\"false\" desc=\"Resolution Time In Business Hours of the ticket property.\" /><attr name=\"NoOfGroupReassignsTillDate\" xs:type=\"bigint\" other:internalName=\"noofgroupreassignstilldate\" other:filterable=\"false\" desc=\"No Of Group Reassigns Till Date of the ticket property.\" /><attr name=\"NoOfTimesReopened\" xs:type=\"bigint\" other:internalName=\"nooftimesreopened\" other:filterable=\"false\" desc=\"No Of Times Reopened of the ticket property.\" /><attr name=\"IsTrash\" xs:type=\"boolean\" other:internalName=\"istrash\" other:filterable=\"false\" desc=\"Is Trash of the ticket property.\" /><attr name=\"LastAssignedDate\" xs:type=\"datetime\" other:internalName=\"lastassigneddate\" other:filterable=\"false\" desc=\"Last Assigned Date of the ticket property.\" /><attr name=\"FirstAssignTimeInBusinessHours\" xs:type=\"bigint\" other:internalName=\"firstassigntimeinbusinesshours\" other:filterable=\"false\" desc=\"First Assign Time In Business Hours of the ticket property.\" /><attr name=\"NoOfAgentReassignsTillDate\" xs:type=\"bigint\" other:internalName=\"noofagentreassignstilldate\" other:filterable=\"false\" desc=\"No Of Agent Reassigns Till Date of the ticket property.\" /><attr name=\"A");
        sb.append("gentLanguage\" xs:type=\"string\" other:internalName=\"agentlanguage\" other:filterable=\"false\" desc=\"Agent language of the ticket property.\" /><attr name=\"AgentTimezone\" xs:type=\"string\" other:internalName=\"agenttimezone\" other:filterable=\"false\" desc=\"Agent timezone of the ticket property.\" /><attr name=\"InternalGroupName\" xs:type=\"string\" other:internalName=\"internalgroupname\" other:filterable=\"false\" desc=\"Internal group name of the ticket property.\" /><attr name=\"InternalAgentName\" xs:type=\"string\" other:internalName=\"internalagentname\" other:filterable=\"false\" desc=\"Internal agent name of the ticket property.\" /><attr name=\"StatusSLATimer\" xs:type=\"boolean\" other:internalName=\"statusslatimer\" other:filterable=\"false\" desc=\"Status SLA Timer of the ticket property.\" /><attr name=\"TicketsResolvedWithinFCR\" xs:type=\"string\" other:internalName=\"ticketsresolvedwithinfcr\" other:filterable=\"false\" desc=\"Tickets Resolved Within FCR of the ticket property.\" /><attr name=\"TicketsResolvedWithinSLA\" xs:type=\"string\" other:internalName=\"ticketsresolvedwithinsla\" other:filterable=\"false\" desc=\"Tickets Resolved Within SLA of the ticket property.\" /><attr name=\"TicketsFirstRespondedWithinSLA\" xs:type=\"string\" other:internalName=\"ticketsfirstrespondedwithinsla\" other:filterable=\"false\" desc=\"Tickets First Responded Within SLA of the ticket property.\" /><attr name=\"FirstResponseAgent\" xs:type=\"string\" other:internalName=\"firstresponseagent\" other:filterable=\"false\" desc=\"First Response Agent of the ticket property.\" /><attr name=\"TicketsNextRespondedWithinSLA\" xs:type=\"string\" other:internalName=\"ticketsnextrespondedwithinsla\" other:filterable=\"false\" desc=\"Tickets Next Responded Within SLA of the ticket property.\" /><attr name=\"SkillName\" xs:type=\"string\" other:internalName=\"skillname\" other:filterable=\"false\" desc=\"Skill Name of the ticket property.\" /><attr name=\"SurveyRes");
        sb.append("ultsEmotion\" xs:type=\"string\" other:internalName=\"surveyresultsemotion\" other:filterable=\"false\" desc=\"Survey Results Emotion of the ticket property.\" /><attr name=\"SurveyResultsSurveyStatus\" xs:type=\"string\" other:internalName=\"surveyresultssurveystatus\" other:filterable=\"false\" desc=\"Survey Results Survey Status of the ticket property.\" /><attr name=\"SurveyResultsChoices\" xs:type=\"string\" other:internalName=\"surveyresultschoices\" other:filterable=\"false\" desc=\"Survey Results Choices of the ticket property.\" /><attr name=\"SurveyResultsRespondedDate\" xs:type=\"datetime\" other:internalName=\"surveyresultsrespondeddate\" other:filterable=\"false\" desc=\"Survey Results Responded Date of the ticket property.\" /><attr name=\"SurveyResultsSurveyName\" xs:type=\"string\" other:internalName=\"surveyresultssurveyname\" other:filterable=\"false\" desc=\"Survey Results Survey Name of the ticket property.\" /><attr name=\"SurveyResultsSentVia\" xs:type=\"string\" other:internalName=\"surveyresultssentvia\" other:filterable=\"false\" desc=\"Survey Results Sent Via of the ticket property.\" /><attr name=\"SurveyResultsSurveyCreatedDate\" xs:type=\"datetime\" other:internalName=\"surveyresultssurveycreateddate\" other:filterable=\"false\" desc=\"Survey Results Survey Created Date of the ticket property.\" /><attr name=\"SurveyResultsQuestion\" xs:type=\"string\" other:internalName=\"surveyresultsquestion\" other:filterable=\"false\" desc=\"Survey Results Question of the ticket property.\" /><attr name=\"SurveyResultsAgentName\" xs:type=\"string\" other:internalName=\"surveyresultsagentname\" other:filterable=\"false\" desc=\"Survey Results Agent Name of the ticket property.\" /><attr name=\"SurveyResultsGroupName\" xs:type=\"string\" other:internalName=\"surveyresultsgroupname\" other:filterable=\"false\" desc=\"Survey Results Group Name of the ticket property.\" /><attr name=\"SurveyResultsCustomer\" xs:type=\"string\" other:internalName=\"survey");
        sb.append("resultscustomer\" other:filterable=\"false\" desc=\"Survey Results Customer of the ticket property.\" /><attr name=\"SurveyResultsDefaultSurvey\" xs:type=\"string\" other:internalName=\"surveyresultsdefaultsurvey\" other:filterable=\"false\" desc=\"Survey Results Default Survey of the ticket property.\" /><attr name=\"SurveyResultsSurveySentDate\" xs:type=\"datetime\" other:internalName=\"surveyresultssurveysentdate\" other:filterable=\"false\" desc=\"Survey Results Survey Sent Date of the ticket property.\" /><attr name=\"SurveyUpdatedDate\" xs:type=\"datetime\" other:internalName=\"surveyupdateddate\" other:filterable=\"false\" desc=\"Survey Updated Date of the ticket property.\" /><attr name=\"SurveySentDate\" xs:type=\"datetime\" other:internalName=\"surveysentdate\" other:filterable=\"false\" desc=\"Survey Sent Date of the ticket property.\" /><attr name=\"SurveySurveyStatus\" xs:type=\"string\" other:internalName=\"surveysurveystatus\" other:filterable=\"false\" desc=\"Survey Survey Status of the ticket property.\" /><attr name=\"SurveySurveyName\" xs:type=\"string\" other:internalName=\"surveysurveyname\" other:filterable=\"false\" desc=\"Survey Survey Name of the ticket property.\" /><attr name=\"SurveyDefaultSurvey\" xs:type=\"string\" other:internalName=\"surveydefaultsurvey\" other:filterable=\"false\" desc=\"Survey Default Survey of the ticket property.\" /><attr name=\"TicketThemeKeywords\" xs:type=\"string\" other:internalName=\"ticketthemekeywords\" other:filterable=\"false\" desc=\"Ticket Theme Keywords of the ticket property.\" /><attr name=\"TicketThemeName\" xs:type=\"string\" other:internalName=\"ticketthemename\" other:filterable=\"false\" desc=\"Ticket Theme Name of the ticket property.\" /><attr name=\"TagName\" xs:type=\"string\" other:internalName=\"tagname\" other:filterable=\"false\" desc=\"Tag Name of the ticket property.\" /><attr name=\"ContactsType\" xs:type=\"string\" other:internalName=\"contactstype\" other:filterable=\"false\" desc");
        sb.append("=\"Contacts Type of the ticket property.\" /><attr name=\"ContactsEmail\" xs:type=\"string\" other:internalName=\"contactsemail\" other:filterable=\"false\" desc=\"Contacts Email of the ticket property.\" /><attr name=\"ContactsName\" xs:type=\"string\" other:internalName=\"contactsname\" other:filterable=\"false\" desc=\"Contacts Name of the ticket property.\" /><attr name=\"ContactsLanguage\" xs:type=\"string\" other:internalName=\"contactslanguage\" other:filterable=\"false\" desc=\"Contacts Language of the ticket property.\" /><attr name=\"ContactsTimeZone\" xs:type=\"string\" other:internalName=\"contactstimezone\" other:filterable=\"false\" desc=\"Contacts Time Zone of the ticket property.\" /><attr name=\"ContactsMobile\" xs:type=\"string\" other:internalName=\"contactsmobile\" other:filterable=\"false\" desc=\"Contacts Mobile of the ticket property.\" /><attr name=\"ContactsMobileNumber\" xs:type=\"string\" other:internalName=\"contactsmobilenumber\" other:filterable=\"false\" desc=\"Contacts Mobile Number of the ticket property.\" /><attr name=\"CompanyIndustry\" xs:type=\"string\" other:internalName=\"companyindustry\" other:filterable=\"false\" desc=\"Company Industry of the ticket property.\" /><attr name=\"CompanyRenewalDate\" xs:type=\"datetime\" other:internalName=\"companyrenewaldate\" other:filterable=\"false\" desc=\"Company Renewal Date of the ticket property.\" /><attr name=\"CompanyAccountTier\" xs:type=\"string\" other:internalName=\"companyaccounttier\" other:filterable=\"false\" desc=\"Company Account Tier of the ticket property.\" /><attr name=\"CompanyHealthScore\" xs:type=\"string\" other:internalName=\"companyhealthscore\" other:filterable=\"false\" desc=\"Company Health Score of the ticket property.\" /><attr name=\"CannedResponseUsedAt\" xs:type=\"datetime\" other:internalName=\"cannedresponseusedat\" other:filterable=\"false\" desc=\"Canned Response Used At of the ticket property.\" /><attr name=\"CannedResponseTicketID\" xs:type=\"str");
        sb.append("ing\" other:internalName=\"cannedresponseticketid\" other:filterable=\"false\" desc=\"Canned Response Ticket ID of the ticket property.\" /><attr name=\"CannedResponseCannedResponseTitle\" xs:type=\"string\" other:internalName=\"cannedresponsecannedresponsetitle\" other:filterable=\"false\" desc=\"Canned Response Canned Response Title of the ticket property.\" /><attr name=\"CannedResponseNoteType\" xs:type=\"string\" other:internalName=\"cannedresponsenotetype\" other:filterable=\"false\" desc=\"Canned Response Note Type of the ticket property.\" /><attr name=\"CannedResponseAgent\" xs:type=\"string\" other:internalName=\"cannedresponseagent\" other:filterable=\"false\" desc=\"Canned Response Agent of the ticket property.\" /><attr name=\"CannedResponseAgentType\" xs:type=\"string\" other:internalName=\"cannedresponseagenttype\" other:filterable=\"false\" desc=\"Canned Response Agent Type of the ticket property.\" /><attr name=\"CannedResponseCannedResponseVisibility\" xs:type=\"string\" other:internalName=\"cannedresponsecannedresponsevisibility\" other:filterable=\"false\" desc=\"Canned Response Canned Response Visibility of the ticket property.\" /><attr name=\"CannedResponseCannedResponseCreatedAt\" xs:type=\"datetime\" other:internalName=\"cannedresponsecannedresponsecreatedat\" other:filterable=\"false\" desc=\"Canned Response Canned Response Created At of the ticket property.\" /><attr name=\"CannedResponseAgentGroup\" xs:type=\"string\" other:internalName=\"cannedresponseagentgroup\" other:filterable=\"false\" desc=\"Canned Response Agent Group of the ticket property.\" /><attr name=\"CannedResponseFolder\" xs:type=\"string\" other:internalName=\"cannedresponsefolder\" other:filterable=\"false\" desc=\"Canned Response Folder of the ticket property.\" /><attr name=\"CannedResponseCannedResponseUpdatedAt\" xs:type=\"datetime\" other:internalName=\"cannedresponsecannedresponseupdatedat\" other:filterable=\"false\" desc=\"Canned Response Canned Response Updated");
        sb.append(" At of the ticket property.\" /><attr name=\"CannedResponseCannedResponseAuthor\" xs:type=\"string\" other:internalName=\"cannedresponsecannedresponseauthor\" other:filterable=\"false\" desc=\"Canned Response Canned Response Author of the ticket property.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TicketProperties\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script></rsb:script>");
        // TicketProperties is internal, with GET only and Resource TicketProperties. Of its many
        // columns, only CreatedDate and LastUpdatedDate are filterable, both with =, >=, >, <, <=
        // and IN. TicketId is marked filterable false, and no column is a key. Internal names are
        // the lower-case column names run together, for example firstresponsedueby.
        schemaText = sb.toString();
        // Stored under TICKETPROPERTIES_INTERNAL.RSD, following the internal naming used for
        // Companies and Contacts, so TICKETPROPERTIES.RSD finds nothing.
        schemas.put("TICKETPROPERTIES_INTERNAL.RSD", schemaText);
        sb.setLength(0);

        // Table: Tickets
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Tickets\" description=\"Create, update, delete, and query from tickets table\" other:allowsfiltering=\"true\"><attr name=\"Id\" xs:type=\"integer\" key=\"true\" other:filterName=\"id\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the ticket.\" /><attr name=\"AssociationType\" xs:type=\"string\" other:filterName=\"association_type\" other:internalName=\"association_type\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Association type of the ticket.\" /><attr name=\"Archived\" xs:type=\"boolean\" other:filterName=\"archived\" other:internalName=\"archived\" other:filterable=\"true\" desc=\"Whether or not the ticket has been archived.\" /><attr name=\"Attachments\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"attachments\" other:expandable=\"attachments\" other:aggregate=\"attachments\" desc=\"attachments associated with ticket.\" /><attr name=\"CcEmailsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:internalName=\"cc_emails\" other:filterable=\"false\" other:expandable=\"cc_emails\" other:aggregate=\"cc_emails\" desc=\"Email address added in cc field.\" /><attr name=\"CompanyId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" references=\"Companies.Id\" other:internalName=\"company_id\" other:filterable=\"false\" desc=\"ID of the company to which ticket belongs.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" other:filterName=\"created_at\" other:internalName=\"created_at\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Ticket creation timestamp.\" /><attr name=\"CustomFields\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"custom_fields\" other:internalN");
        // The cut splits internalName on CustomFields. The following appends likewise break inside
        // attribute names, operator lists and words, so all six pieces must stay together and in
        // order.
        sb.append("ame=\"custom_fields\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" other:expandable=\"custom_fields\" other:aggregate=\"custom_fields\" desc=\"Key value pairs containing the names and values of custom fields\" /><attr name=\"Deleted\" xs:type=\"boolean\" other:internalName=\"deleted\" other:filterable=\"false\" desc=\"Whether or not the ticket has been deleted.\" /><attr name=\"Description\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"description\" other:filterable=\"false\" desc=\"HTML content of the ticket.\" /><attr name=\"DescriptionText\" xs:type=\"string\" other:internalName=\"description_text\" other:filterable=\"false\" desc=\"Text content of the ticket.\" /><attr name=\"DueBy\" xs:type=\"datetime\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"due_by\" other:internalName=\"due_by\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Timestamp that denotes when the ticket is due to be resolved.\" /><attr name=\"Email\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"requester.email\" other:filterable=\"false\" desc=\"Email address of the requester.\" /><attr name=\"EmailConfigId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"email_config_id\" other:filterable=\"false\" desc=\"ID of the email config used for the ticket.\" /><attr name=\"FacebookId\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"facebook_id\" other:filterable=\"false\" desc=\"Facebook ID of the requester.\" /><attr name=\"FirstResponseDueBy\" xs:type=\"datetime\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"fr_due_by\" other:internalName=\"fr_due_by\" other:supportedoperators=\"=, ");
        sb.append(">=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Time when first response is due.\" /><attr name=\"FirstReSponseEscalated\" xs:type=\"boolean\" other:internalName=\"fr_escalated\" other:filterable=\"false\" desc=\"If ticket has been escalated as result of response.\" /><attr name=\"FwdEmailsAggregate\" xs:type=\"string\" other:internalName=\"fwd_emails\" other:filterable=\"false\" other:expandable=\"fwd_emails\" other:aggregate=\"fwd_emails\" desc=\"Email address while forwarding a ticket.\" /><attr name=\"GroupId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"group_id\" references=\"Groups.Id\" other:internalName=\"group_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Group ID to which the ticket has been assigned.\" /><attr name=\"IsEscalated\" xs:type=\"boolean\" other:internalName=\"is_escalated\" other:filterable=\"false\" desc=\"If ticket has been escalated for some reason.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the requester.\" /><attr name=\"Phone\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"requester.phone\" other:filterable=\"false\" desc=\"Phone number of the requester.\" /><attr name=\"Priority\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"priority\" other:internalName=\"priority\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Priority of the ticket.\" /><attr name=\"ProductId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"product_id\" other:filterable=\"false\" desc=\"ID of the product associated with the ticket.\" /><attr name=\"ReplyCcEmailsAggregate\" xs:type=\"strin");
        sb.append("g\" other:internalName=\"reply_cc_emails\" other:filterable=\"false\" other:expandable=\"reply_cc_emails\" other:aggregate=\"reply_cc_emails\" desc=\"Email address added while replying.\" /><attr name=\"RequesterId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"requester_id\" other:filterable=\"false\" desc=\"ID of the requester of the ticket.\" /><attr name=\"ResponderId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" references=\"Agents.Id\" other:internalName=\"responder_id\" other:filterable=\"false\" desc=\"ID of the agent assigned to the ticket.\" /><attr name=\"Source\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"source\" other:filterable=\"false\" desc=\"Channel throught which ticket was created.\" /><attr name=\"Spam\" xs:type=\"boolean\" other:internalName=\"spam\" other:filterable=\"true\" desc=\"If ticket has been marked as spam.\" /><attr name=\"Status\" xs:type=\"integer\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"status\" other:internalName=\"status\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Status of the ticket.\" /><attr name=\"Subject\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"subject\" other:filterable=\"false\" desc=\"Subject of the ticket.\" /><attr name=\"TagsAggregate\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"tags\" other:expandable=\"tags\" other:aggregate=\"tags\" desc=\"Tags associated with ticket.\" /><attr name=\"ToEmailsAggregate\" xs:type=\"string\" readonly=\"true\" other:internalName=\"to_emails\" other:filterable=\"false\" other:expandable=\"to_emails\" other:aggregate=\"to_emails\" desc=\"Email address to whi");
        sb.append("ch ticket was sent.\" /><attr name=\"Type\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:filterName=\"type\" other:internalName=\"type\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Category/type of the ticket.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:filterName=\"updated_at\" other:istimecheckcolumn=\"true\" other:CanOrderTimeCheckColumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:supportedoperators=\"=, >=, >, <, <=, IN\" other:filterable=\"true\" desc=\"Ticket updated timestamp.\" /><attr name=\"AgentRespondedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.agent_responded_at\" other:filterable=\"false\" desc=\"Timestamp for when agent last responded to the ticket\" /><attr name=\"RequesterRespondedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.requester_responded_at\" other:filterable=\"false\" desc=\"Timestamp for when Customer last responded to the ticket\" /><attr name=\"FirstRespondedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.first_responded_at\" other:filterable=\"false\" desc=\"Timestamp for when agent first responded to the ticket\" /><attr name=\"StatusUpdatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.status_updated_at\" other:filterable=\"false\" desc=\"Timestamp for when status of the ticket was updated\" /><attr name=\"ReopenedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.reopened_at\" other:filterable=\"false\" desc=\"Timestamp for when the ticket was reopened\" /><attr name=\"ResolvedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.resolved_at\" other:filterable=\"false\" desc=\"Timestamp for when the ticket was resolved\" /><attr name=\"ClosedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.closed_at\" other:filterable=\"false\" desc=\"Timestamp for when the ticket w");
        sb.append("as closed\" /><attr name=\"PendingSince\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"stats.pending_since\" other:filterable=\"false\" desc=\"Timestamp since the ticket is pending\" /></rsb:info><rsb:set attr=\"Resource\" value=\"Tickets\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // Tickets has all four methods and Resource Tickets, and its Id is declared integer.
        // Filterable columns include Id, AssociationType, Archived, CreatedAt, CustomFields,
        // DueBy, FirstResponseDueBy (filterName fr_due_by), GroupId, Priority, Spam, Status, Type
        // and UpdatedAt. The date, Priority and Status columns accept range operators. No column
        // carries isRequired. Email and Phone map to requester.email and requester.phone, and the
        // read-only stats. paths supply response and resolution timestamps. CompanyId, GroupId and
        // ResponderId reference Companies, Groups and Agents.
        schemaText = sb.toString();
        schemas.put("TICKETS.RSD", schemaText);
        sb.setLength(0);

        // Table: TicketUpdatesAutomationRules
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TicketUpdatesAutomationRules\" description=\"Create, update, delete, and query from TicketUpdatesAutomationRules table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the TicketUpdatesAutomationRule.\" /><attr name=\"Actions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"actions\" other:filterable=\"false\" other:expandable=\"actions\" other:aggregate=\"actions\" desc=\"Actions of the TicketUpdatesAutomationRule.\" /><attr name=\"Active\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"active\" desc=\"Active of the TicketUpdatesAutomationRule.\" /><attr name=\"AffectedTicketsCount\" xs:type=\"int\" other:internalName=\"affected_tickets_count\" other:filterable=\"false\" desc=\"AffectedTicketsCount of the TicketUpdatesAutomationRule.\" /><attr name=\"Conditions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"conditions\" other:filterable=\"false\" other:expandable=\"conditions\" other:aggregate=\"conditions\" desc=\"Conditions of the TicketUpdatesAutomationRule.\" /><attr name=\"Events\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"events\" other:filterable=\"false\" other:expandable=\"events\" other:aggregate=\"events\" desc=\"Events of the TicketUpdatesAutomationRule.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterab");
        // Completes the filterable attribute on Name.
        sb.append("le=\"false\" desc=\"Name of the TicketUpdatesAutomationRule.\" /><attr name=\"Outdated\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"outdated\" desc=\"Outdated of the TicketUpdatesAutomationRule.\" /><attr name=\"Performer\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"performer\" other:filterable=\"false\" other:expandable=\"performer\" other:aggregate=\"performer\" desc=\"Performer of the TicketUpdatesAutomationRule.\" /><attr name=\"Position\" xs:type=\"int\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"position\" other:filterable=\"false\" desc=\"Position of the TicketUpdatesAutomationRule.\" /><attr name=\"Summary\" xs:type=\"string\" readonly=\"true\" other:internalName=\"summary\" other:filterable=\"false\" other:expandable=\"summary\" other:aggregate=\"summary\" desc=\"Summary of the TicketUpdatesAutomationRule.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"TicketUpdatesAutomationRule creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"TicketUpdatesAutomationRule updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TicketUpdatesAutomationRules\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // TicketUpdatesAutomationRules has the same shape as TicketCreationAutomationRules. Id is
        // writable, required and the only filterable column, and Actions, Conditions and Name are
        // required. It adds two expandable aggregates, Events and Performer, which the creation
        // rules lack.
        schemaText = sb.toString();
        schemas.put("TICKETUPDATESAUTOMATIONRULES.RSD", schemaText);
        sb.setLength(0);

        // Table: TimeEntries
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TimeEntries\" description=\"Create, update, delete, and query from TimeEntries table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the time entry.\" /><attr name=\"AgentId\" xs:type=\"bigint\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" references=\"Agents.Id\" other:internalName=\"agent_id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"The ID of the agent to whom this time-entry is associated.\" /><attr name=\"Billable\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"billable\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Set to true if the time entry is billable.\" /><attr name=\"ExecutedAt\" xs:type=\"datetime\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"executed_at\" other:supportedoperators=\"=,>,>=, IN\" other:filterable=\"true\" desc=\"Time at which this time-entry was added/created.\" /><attr name=\"Note\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"note\" other:filterable=\"false\" desc=\"Description of the time entry.\" /><attr name=\"StartTime\" xs:type=\"datetime\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"start_time\" other:filterable=\"false\" desc=\"The time at which the time-entry is added or the time of the last invoked 'start-timer' action using a toggle.\" /><attr name=\"TicketId\" xs:type=\"bigint\" references=\"Tickets.Id\" readonly=\"true\" other:internalName=\"ticket_id\" other:filterable=\"false\" desc=\"The ID of the ticket to which this time entry is associated.\" /><attr name=\"TimeSpent\" xs:type=\"");
        // Completes the xs:type value of TimeSpent.
        sb.append("string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"time_spent\" other:filterable=\"false\" desc=\"The duration in hh:mm format.\" /><attr name=\"TimerRunning\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"timer_running\" other:filterable=\"false\" desc=\"True if the timer is currently running.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"Time Entry created timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"Time Entry updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TimeEntries\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // TimeEntries has all four methods and Resource TimeEntries. Id, AgentId, Billable and
        // ExecutedAt are filterable. ExecutedAt lists =, > , >= and IN, with no < or <=. AgentId
        // references Agents.Id. TicketId references Tickets.Id but is read-only and not
        // filterable. TimeSpent is a string, and its text gives the format hh:mm.
        schemaText = sb.toString();
        schemas.put("TIMEENTRIES.RSD", schemaText);
        sb.setLength(0);

        // Table: TimeTriggersAutomationRules
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"TimeTriggersAutomationRules\" description=\"Create, update, delete, and query from TimeTriggersAutomationRules table\" other:allowsfiltering=\"false\"><attr name=\"Id\" xs:type=\"bigint\" key=\"true\" readonly=\"false\" other:isInsertable=\"true\" other:isRequired=\"true\" other:internalName=\"id\" other:supportedoperators=\"=, IN\" other:filterable=\"true\" desc=\"Unique ID of the TimeTriggersAutomationRule.\" /><attr name=\"Actions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"actions\" other:filterable=\"false\" other:expandable=\"actions\" other:aggregate=\"actions\" desc=\"Actions of the TimeTriggersAutomationRule.\" /><attr name=\"Active\" xs:type=\"boolean\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:internalName=\"active\" desc=\"Active of the TimeTriggersAutomationRule.\" /><attr name=\"AffectedTicketsCount\" xs:type=\"int\" other:internalName=\"affected_tickets_count\" other:filterable=\"false\" desc=\"AffectedTicketsCount of the TimeTriggersAutomationRule.\" /><attr name=\"Conditions\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"conditions\" other:filterable=\"false\" other:expandable=\"conditions\" other:aggregate=\"conditions\" desc=\"Conditions of the TimeTriggersAutomationRule.\" /><attr name=\"Name\" xs:type=\"string\" readonly=\"false\" other:isInsertable=\"true\" other:isUpdateable=\"true\" other:isRequired=\"true\" other:internalName=\"name\" other:filterable=\"false\" desc=\"Name of the TimeTriggersAutomationRule.\" /><attr name=\"Outdated\" xs:type=\"boolean\" readonly=\"true\" other:internalName=\"outdated\" desc=\"Outdated of the TimeTriggersAutomationRule.\" /><attr name=\"Position\" xs:type=\"int\" readonly=\"false\" other:isInsertabl");
        // Completes isInsertable on Position.
        sb.append("e=\"true\" other:isUpdateable=\"true\" other:internalName=\"position\" other:filterable=\"false\" desc=\"Position of the TimeTriggersAutomationRule.\" /><attr name=\"Summary\" xs:type=\"string\" readonly=\"true\" other:internalName=\"summary\" other:filterable=\"false\" other:expandable=\"summary\" other:aggregate=\"summary\" desc=\"Summary of the TimeTriggersAutomationRule.\" /><attr name=\"CreatedAt\" xs:type=\"datetime\" readonly=\"true\" other:internalName=\"created_at\" other:filterable=\"false\" desc=\"TimeTriggersAutomationRule creation timestamp.\" /><attr name=\"UpdatedAt\" xs:type=\"datetime\" other:istimecheckcolumn=\"true\" readonly=\"true\" other:internalName=\"updated_at\" other:filterable=\"false\" desc=\"TimeTriggersAutomationRule updated timestamp.\" /></rsb:info><rsb:set attr=\"Resource\" value=\"TimeTriggersAutomationRules\" /><rsb:script method=\"GET\"><rsb:push op=\"freshdeskadoSelect\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"freshdeskadoInsert\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"freshdeskadoUpdate\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"freshdeskadoDelete\" /></rsb:script></rsb:script>");
        // TimeTriggersAutomationRules has the same shape as TicketCreationAutomationRules. Id is
        // writable, required and the only filterable column, and Actions, Conditions and Name are
        // required. It has no Events or Performer columns.
        schemaText = sb.toString();
        schemas.put("TIMETRIGGERSAUTOMATIONRULES.RSD", schemaText);
        sb.setLength(0);

        // Stored Procedure: AttachToTicket
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"AttachToTicket\" description=\"Create or update a ticket with attachments.\"><input name=\"Id\" desc=\"The Id of the ticket. If specified, it is treated as an update. If not, specified, it is treated as an insert.\" /><input name=\"Email\" desc=\"The Email of the ticket.\" /><input name=\"Description\" desc=\"The Description of the ticket.\" /><input name=\"Subject\" desc=\"The Subject of the ticket.\" /><input name=\"Status\" desc=\"The Status of the ticket.\" /><input name=\"Priority\" desc=\"The Priority of the ticket.\" /><input name=\"GroupId\" desc=\"The GroupId of the ticket.\" /><input name=\"FullPath\" required=\"true\" desc=\"A comma-separated list of the full file paths of attachments to upload.\" other:ispath=\"true\" /><input name=\"FileName\" required=\"true\" desc=\"A comma-separated list of the file names you would like to give the attachments.\" /><input name=\"*\" desc=\"Other fields of the ticket.\" /></rsb:info><rsb:call op=\"freshdeskadoAttachToTicket\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");
        // AttachToTicket is a procedure, so it declares input elements instead of attr columns.
        // FullPath and FileName are required comma-separated lists, and FullPath is marked ispath.
        // Its own text says that supplying Id makes the call an update and omitting it an insert.
        // The script calls freshdeskadoAttachToTicket with out bound to out and pushes that item.
        schemaText = sb.toString();
        // Procedure keys end in .RSB. hasSchema returns false for ATTACHTOTICKET.RSD and true for
        // AttachToTicket.rsb.
        schemas.put("ATTACHTOTICKET.RSB", schemaText);
        sb.setLength(0);

        // Stored Procedure: CreateNote
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CreateNote\" description=\"Create a note for a ticket.\"><input name=\"Id\" required=\"true\" desc=\"The Id of the ticket.\" /><input name=\"Attachments\" desc=\"The attachments. Specify File attachments in the following format: filename1,filecontent1;filename2,filecontent2.\" other:ispath=\"true\" /><input name=\"Body\" required=\"true\" desc=\"Content of the note in HTML.\" /><input name=\"Incoming\" desc=\"Should note appear as being created from outside. Default is False.\" /><input name=\"NotifyEmails\" desc=\"A comma-separated list of email addresses of agents/users who need to be notified about the note.\" /><input name=\"Private\" desc=\"should note be private. Default is True.\" /><input name=\"UserId\" desc=\"Id of the agent/user who is adding the note.\" /><output name=\"Success\" desc=\"Indicates whether the note was successfully created.\" /></rsb:info><rsb:call op=\"freshdeskadoCreateNote\" out=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");
        // CreateNote requires Id and Body. Attachments is marked ispath, and its text gives a
        // filename,content;filename,content format. CreateNote is the only procedure here that
        // declares an output, Success. Like AttachToTicket, it uses rsb:call with out.
        schemaText = sb.toString();
        schemas.put("CREATENOTE.RSB", schemaText);
        sb.setLength(0);

        // Stored Procedure: Sys_ActivateLicense
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // Sys_ActivateLicense is hidden (ishidden true) and has an empty description. It requires
        // ProductKey and FileLocation and pushes coreInstallLicense. Sys_InstallTrialLicense
        // pushes the same operation with different inputs.
        schemaText = sb.toString();
        schemas.put("SYS_ACTIVATELICENSE.RSB", schemaText);
        sb.setLength(0);

        // Stored Procedure: Sys_ClearMetadataCache
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
        // A hidden procedure. Its CacheType input lists the allowed values All, Tables, Views,
        // TableColumns, Procedures and ProcedureParameters, and its Name input narrows the call to
        // one table or procedure. Neither input is required. It pushes coreClearMetadataCache.
        schemaText = sb.toString();
        schemas.put("SYS_CLEARMETADATACACHE.RSB", schemaText);
        sb.setLength(0);

        // Stored Procedure: Sys_InstallTrialLicense
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
        // Requires Name, Email and FileLocation and shares coreInstallLicense with
        // Sys_ActivateLicense; the two scripts differ in their inputs.
        schemaText = sb.toString();
        schemas.put("SYS_INSTALLTRIALLICENSE.RSB", schemaText);
        sb.setLength(0);

        // Table: sys_extensionColumns
        sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
        // sys_extensionColumns is internal and holds a single column, NextPageToken. It is a
        // string with columnsize 255 and other:extension set to api_call. The script contains only
        // rsb:info, with no method blocks and no push or call.
        schemaText = sb.toString();
        // Unlike Companies, Contacts and TicketProperties, this internal object keeps a plain key
        // without _INTERNAL.
        schemas.put("SYS_EXTENSIONCOLUMNS.RSD", schemaText);
        sb.setLength(0);
    }

    // private constructor; instances come from the static factory methods
    private FreshdeskSchema() {
    }

    /**
     * Looks up one script by file name. Null or empty input returns null without touching the
     * table. Otherwise the name is upper-cased and the table queried. For example, Tickets.rsd
     * becomes TICKETS.RSD and returns the Tickets script. Tickets without an extension becomes
     * TICKETS and returns null, and so does companies.rsd, since that object is stored as
     * COMPANIES_INTERNAL.RSD.
     */
    public String getSchema(String tableName) {
        String output = null;
        // The length check keeps an empty name away from the map. An empty name could never match
        // anyway, since every key here has a name and an extension.
        if (tableName != null && tableName.length() > 0) {
            // Reassigns only the parameter. The caller's string is unchanged, since Java strings
            // are immutable.
            tableName = tableName.toUpperCase();
            // Hashtable never stores null values, so a hit here always yields a String, and a miss
            // leaves output at null.
            if (schemas.containsKey(tableName)) {
                output = schemas.get(tableName);
            }
        }
        // null stands both for bad input and for an unknown name. hasSchema relies on this.
        return output;
    }

    /**
     * For an unknown connector this is the instance's own empty ArrayList, so changes stay local.
     * For FRESHDESK it is the registry list described in forConnector, holding 23 rows in the
     * order populateTableInfo adds them.
     */
    public List<String[]> getTableInfo() {
        return tableInfo;
    }

    /**
     * True exactly when getSchema returns a text, so the same rules apply: the name needs its
     * extension, casing does not matter, and null or empty gives false.
     */
    public boolean hasSchema(String tableName) {
        return getSchema(tableName) != null;
    }

    /**
     * Copies the current keys into a new array sized from schemas.size(). Hashtable enumeration
     * order is unspecified, so the names come neither sorted nor in insertion order. For the
     * FreshDesk instance the array holds 34 names, 29 ending in .RSD and 5 in .RSB. For an unknown
     * connector it is empty.
     */
    public String[] getSchemaNames() {
        // A raw Enumeration, so each element is cast to String below. Every key put in the static
        // block is a String literal, so the cast succeeds for them.
        Enumeration keys = schemas.keys();
        String[] names = new String[schemas.size()];
        int pos = 0;
        while (keys.hasMoreElements()) {
            // pos advances once per key and ends equal to names.length when the key count matches
            // the size read above.
            names[pos++] = (String) keys.nextElement();
        }
        return names;
    }

    /**
     * Returns an instance of this schema using the default, Freshdesk connector
     */
    public static FreshdeskSchema getInstance() throws DriverException {
        // Passes the mixed-case name FreshDesk. forConnector upper-cases it to FRESHDESK, the key
        // both static maps use, so this returns an instance bound to the shared FreshDesk data.
        return FreshdeskSchema.forConnector("FreshDesk");
    }

    /**
     * Determine if there are registered schemas for the connector.
     * 
     * @param connectorName
     *            Name of connector to check for.
     * @return True, if there are schemas for the connector. False
     *         otherwise.
     */
    public static boolean isKnownConnector(String connectorName) {
        // Upper-casing lets FreshDesk, freshdesk and FRESHDESK all match. A null name throws
        // NullPointerException here instead of returning false.
        connectorName = connectorName.toUpperCase();
        // Checks only connectorSchemas. connectorTableInfo holds the same single key, so checking
        // it would give the same answer.
        return connectorSchemas.containsKey(connectorName);
    }

    /**
     * Factory method to return a schema pre-loaded for the
     * specified connectorName.
     * 
     * @param connectorName
     *            Name of the connector for which to allocate a schema.
     * @return A newly allocated instance, pre-loaded with the schemas and
     *         table info of the given connector if it is known; otherwise
     *         an instance with empty schemas and table info.
     */
    public static FreshdeskSchema forConnector(String connectorName)
            throws DriverException {
        // Same case folding as isKnownConnector, with the same NullPointerException for a null
        // name.
        connectorName = connectorName.toUpperCase();
        // A new object on every call, even for the same connector. Two calls return distinct
        // instances that, for a known connector, share the same collections.
        FreshdeskSchema data = new FreshdeskSchema();
        // An unknown name skips this branch, and the instance keeps its own empty Hashtable and
        // ArrayList. No exception is thrown, so a caller tells the cases apart with
        // isKnownConnector or getSchemaNames().length.
        if (connectorSchemas.containsKey(connectorName)) {
            // No copy is made. The instance keeps the very Hashtable and List held in the static
            // maps, so every instance for one connector shares them. A change made through one
            // instance, such as getTableInfo().add(...), is seen by all the others.
            data.schemas = connectorSchemas
                    .get(connectorName);
            // The table-info list is fetched by the same key. Both maps were filled under
            // FRESHDESK in the static block, so neither get returns null for a name that passed
            // containsKey on connectorSchemas.
            data.tableInfo = connectorTableInfo
                    .get(connectorName);
        }

        return data;
    }

    /**
     * Creates the FreshDesk row list, files it in connectorTableInfo under FRESHDESK, then fills
     * it. Filing before filling works because the map keeps the list by reference, so
     * populateTableInfo appends into the object already registered.
     */
    private static void registerTableInfo() {
        // A raw ArrayList, passed to a List<String[]> parameter through an unchecked conversion.
        // Only String[] rows are added to it.
        ArrayList tableInfo = new ArrayList();
        // Upper-casing the literal gives FRESHDESK, the same key the schema map uses, so
        // forConnector finds both collections under one name.
        connectorTableInfo.put("FreshDesk".toUpperCase(), tableInfo);
        populateTableInfo(tableInfo);
    }

    /**
     * Appends one String[] for each of the 23 data tables and views whose scripts the static block
     * builds. System tables, procedures and sys_extensionColumns get no row. Element 0 is TABLE or
     * VIEW, and the rest are name-value pairs copied from the object's rsb:info, followed by three
     * write flags. Every VIEW row sets isInsertable, isUpdateable and isDeletable to false, and
     * every TABLE row sets at least one of them to true.
     */
    private static void populateTableInfo(List<String[]> tableInfo) {
        // The index layout, traced on this row: [0] TABLE, [1] title, [2] Agents, [3] description,
        // [4] its text, then allowsfiltering false and the three flags, 13 elements in all. Names
        // sit at odd indexes and values at the next even one. The flags mirror the script's method
        // blocks: POST for isInsertable, MERGE for isUpdateable and DELETE for isDeletable. Agents
        // has all three.
        tableInfo.add(new String[] { "TABLE", "title", "Agents", "description",
                "Update, delete, and query from agents table",
                "other:allowsfiltering", "false", "other:isInsertable", "true",
                "other:isUpdateable", "true", "other:isDeletable", "true" });
        // A VIEW with all flags false, matching a script whose only block is GET.
        tableInfo.add(new String[] { "VIEW", "title", "BusinessHours",
                "description", "Query from BusinessHours table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "false", "other:isUpdateable", "false", "other:isDeletable",
                "false" });
        // isDeletable false, matching a script with POST and MERGE blocks but no DELETE.
        tableInfo.add(new String[] { "TABLE", "title", "CannedResponses",
                "description",
                "Create, update and query from CannedResponses table",
                "other:allowsfiltering", "true", "other:isInsertable", "true",
                "other:isUpdateable", "true", "other:isDeletable", "false" });
        tableInfo.add(new String[] { "TABLE", "title",
                "CannedResponsesFolder", "description",
                "Query from CannedResponsesFolder table",
                "other:allowsfiltering", "true", "other:isInsertable", "true",
                "other:isUpdateable", "true", "other:isDeletable", "false" });
        // Rows for internal objects insert the pair other:isinternal, true right after the title.
        // That shifts description to index 5 and makes the row 15 elements long. A reader taking
        // index 3 as description would get other:isinternal here.
        tableInfo
                .add(new String[] { "TABLE", "title", "Companies",
                        "other:isinternal", "true", "description",
                        "Create, update, delete, and query from companies table",
                        "other:allowsfiltering", "true", "other:isInsertable",
                        "true", "other:isUpdateable", "true",
                        "other:isDeletable", "true" });
        tableInfo
                .add(new String[] { "TABLE", "title", "Contacts",
                        "other:isinternal", "true", "description",
                        "Create, update, delete, and query from contacts table",
                        "other:allowsfiltering", "true", "other:isInsertable",
                        "true", "other:isUpdateable", "true",
                        "other:isDeletable", "true" });
        // isInsertable is false while update and delete are true, matching GET, MERGE and DELETE
        // blocks with no POST.
        tableInfo.add(new String[] { "TABLE", "title", "Conversations",
                "description", "Delete, and query from conversations table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "false", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        // This row orders its pairs differently. other:allowsfiltering comes right after the
        // title, and the text is named desc instead of description, copying its rsb:info. Index 3
        // here holds other:allowsfiltering.
        tableInfo.add(new String[] { "VIEW", "title", "CustomObjects",
                "other:allowsfiltering", "true", "desc",
                "Retrieve the available Custom Objects in FreshDesk.",
                "other:isInsertable", "false", "other:isUpdateable", "false",
                "other:isDeletable", "false" });
        tableInfo.add(new String[] { "TABLE", "title", "Groups", "description",
                "Create, update, delete, and query from groups table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        tableInfo.add(new String[] { "TABLE", "title", "Mailboxes",
                "description",
                "Create, update, delete, and query from Mailboxes table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        tableInfo.add(new String[] { "VIEW", "title", "Products", "description",
                "Query from products table", "other:allowsfiltering", "false",
                "other:isInsertable", "false", "other:isUpdateable", "false",
                "other:isDeletable", "false" });
        // A TABLE although only isUpdateable is true, matching GET and MERGE. In these rows the
        // TABLE or VIEW choice follows whether any write flag is true.
        tableInfo.add(new String[] { "TABLE", "title", "Roles", "description",
                "Query from roles table", "other:allowsfiltering", "false",
                "other:isInsertable", "false", "other:isUpdateable", "true",
                "other:isDeletable", "false" });
        tableInfo.add(new String[] { "TABLE", "title", "Skills", "description",
                "Create, update, delete, and query from skills table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        // isDeletable false, matching a script with GET, POST and MERGE and no DELETE block.
        tableInfo.add(new String[] { "TABLE", "title", "SLAPolicies",
                "description", "Query, Create and Update SLAPolicies table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "false" });
        tableInfo.add(new String[] { "VIEW", "title", "Surveys", "description",
                "Query from surveys table", "other:allowsfiltering", "false",
                "other:isInsertable", "false", "other:isUpdateable", "false",
                "other:isDeletable", "false" });
        // A VIEW with allowsfiltering false and no write flags. Its script marks no column
        // filterable and has only a GET block.
        tableInfo.add(new String[] { "VIEW", "title", "TicketActivities",
                "description", "Query the TicketActivities view.",
                "other:allowsfiltering", "false", "other:isInsertable",
                "false", "other:isUpdateable", "false", "other:isDeletable",
                "false" });
        tableInfo.add(new String[] { "TABLE", "title",
                "TicketCreationAutomationRules", "description",
                "Create, update, delete, and query from TicketCreationAutomationRules table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        // All three flags true, matching the GET, POST, MERGE and DELETE blocks in its script.
        tableInfo.add(new String[] { "TABLE", "title", "TicketFields",
                "description", "Query from ticketFields table",
                "other:allowsfiltering", "true", "other:isInsertable", "true",
                "other:isUpdateable", "true", "other:isDeletable", "true" });
        // An internal VIEW, 15 elements long because of the isinternal pair, with allowsfiltering
        // true. Apart from CustomObjects, it is the only VIEW that allows filtering.
        tableInfo.add(new String[] { "VIEW", "title", "TicketProperties",
                "other:isinternal", "true", "description",
                "Query the TicketProperties view.", "other:allowsfiltering",
                "true", "other:isInsertable", "false", "other:isUpdateable",
                "false", "other:isDeletable", "false" });
        // allowsfiltering true and all three flags true, matching a script with all four method
        // blocks and many filterable columns.
        tableInfo
                .add(new String[] { "TABLE", "title", "Tickets", "description",
                        "Create, update, delete, and query from tickets table",
                        "other:allowsfiltering", "true", "other:isInsertable",
                        "true", "other:isUpdateable", "true",
                        "other:isDeletable", "true" });
        // The three automation-rule tables and TimeEntries share one pattern: allowsfiltering
        // false and every write flag true, matching scripts with all four method blocks.
        tableInfo.add(new String[] { "TABLE", "title",
                "TicketUpdatesAutomationRules", "description",
                "Create, update, delete, and query from TicketUpdatesAutomationRules table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        tableInfo.add(new String[] { "TABLE", "title", "TimeEntries",
                "description",
                "Create, update, delete, and query from TimeEntries table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
        tableInfo.add(new String[] { "TABLE", "title",
                "TimeTriggersAutomationRules", "description",
                "Create, update, delete, and query from TimeTriggersAutomationRules table",
                "other:allowsfiltering", "false", "other:isInsertable",
                "true", "other:isUpdateable", "true", "other:isDeletable",
                "true" });
    }

}

/*
 * Prepares an insert against the helpdesk's v2 REST API. runRequest maps the requested table name
 * to its API path and checks that the parameters the target needs are present. It builds the
 * endpoint URL under the configured Domain, sends the parameters as a JSON body through sink, and
 * only then appends the table path to url. Missing parameters are collected in missingFields and
 * reported together in one error before anything is sent. Each result item passed to handleItem is
 * added to outputRows.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.Hashtable;

public class FreshdeskQuery extends BaseTicketRequest {
    /**
     * Set for the three automation-rule tables, which take a numbered automations path instead of
     * the table name, so the final append of tableName is skipped for them.
     */
    private boolean automationRules = false;
    private ArrayList<String> missingFields = new ArrayList<String>();

    @Override
    public void runRequest() throws DriverException {
        request.validate();
        // Lower-cased first, so the later equalsIgnoreCase tests also match the mixed-case
        // literals; for example "TimeEntries" becomes "timeentries" and then "time_entries".
        String tableName = request.getTableName().toLowerCase();
        if (tableName.equalsIgnoreCase("timeentries")) {
            tableName = "time_entries";
        }
        if (tableName.equalsIgnoreCase("businesshours")) {
            tableName = "business_hours";
        }
        if (tableName.equalsIgnoreCase("slapolicies")) {
            tableName = "sla_policies";
        }
        if (tableName.equalsIgnoreCase("mailboxes")) {
            tableName = "email/mailboxes";
        }
        if (tableName.equalsIgnoreCase("cannedresponses")) {
            tableName = "canned_responses";
        }
        if (tableName.equalsIgnoreCase("ticketfields")) {
            tableName = "admin/ticket_fields";
        }
        if (tableName.equalsIgnoreCase("CannedResponsesFolder")) {
            tableName = "canned_response_folders";
        }
        if (tableName.equalsIgnoreCase("skills")) {
            tableName = "admin/skills";
        }
        if (tableName.equalsIgnoreCase("TicketCreationAutomationRules") || tableName.equalsIgnoreCase("TimeTriggersAutomationRules")
                || tableName.equalsIgnoreCase("TicketUpdatesAutomationRules")) {
            this.automationRules = true;
        }

        String domain = settings.getProperty("Domain");
        DomainUtils.validate(domain);
        // The presence checks below look keys up in lower case, such as "ticketid" or "folderid",
        // so a parameter stored under another case is reported as missing.
        Hashtable queryParams = request.getParameters();
        HeaderUtils.apply(queryParams, headers);

        // The base ends in "/api/v2/"; later steps only append to it, and the plain table path is
        // added last.
        this.url = new StringBuilder("https://").append(domain).append(".freshdesk.com/api/v2/").toString();
        if (tableName.equalsIgnoreCase("agents")) {
            if (!queryParams.containsKey("ticketscope")) {
                this.missingFields.add("TicketScope");
            }

            if (!queryParams.containsKey("agentemail")) {
                this.missingFields.add("AgentEmail");
            }
        }

        if (tableName.equalsIgnoreCase("canned_responses")) {
            if (!queryParams.containsKey("title")) {
                this.missingFields.add("Title");
            }

            if (!queryParams.containsKey("contenthtml")) {
                this.missingFields.add("ContentHTML");
            }

            if (!queryParams.containsKey("folderid")) {
                this.missingFields.add("FolderId");
            }

            if (!queryParams.containsKey("visibility")) {
                this.missingFields.add("Visibility");
            }
        }

        if (tableName.equalsIgnoreCase("companies") || tableName.equalsIgnoreCase("groups")) {
            if (!queryParams.containsKey("name")) {
                this.missingFields.add("Name");
            }
        }

        if (tableName.equalsIgnoreCase("contacts")) {
            if (!queryParams.containsKey("email")) {
                this.missingFields.add("Email");
            }
        }

        if (tableName.equalsIgnoreCase("email/mailboxes")) {
            if (!queryParams.containsKey("supportemail")) {
                this.missingFields.add("SupportEmail");
            }
            if (!queryParams.containsKey("mailboxtype")) {
                this.missingFields.add("MailboxType");
            }
        }

        if (automationRules) {
            if (!queryParams.containsKey("name")) {
                this.missingFields.add("Name");
            }

            if (!queryParams.containsKey("conditions")) {
                this.missingFields.add("Conditions");
            }

            if (!queryParams.containsKey("actions")) {
                this.missingFields.add("Actions");
            }

            // Each rule kind puts its own number into the path (creation 1, time triggers 3,
            // updates 4), and update rules also require Performer and Events.
            if (tableName.equalsIgnoreCase("TicketCreationAutomationRules")) {
                url += "automations/1/rules";
            }
            else if (tableName.equalsIgnoreCase("TimeTriggersAutomationRules")) {
                url += "automations/3/rules";
            }
            else if (tableName.equalsIgnoreCase("TicketUpdatesAutomationRules")) {
                if (!queryParams.containsKey("performer")) {
                    this.missingFields.add("Performer");
                }

                if (!queryParams.containsKey("events")) {
                    this.missingFields.add("Events");
                }

                url += "automations/4/rules";
            }
        }

        if (tableName.equalsIgnoreCase("time_entries")) {
            if (queryParams.containsKey("ticketid")) {
                // The ticket id moves from the body into the path, giving "tickets/42/" for id 42,
                // which the final append turns into "tickets/42/time_entries".
                url += "tickets/" + ((JsonValue) queryParams.get("ticketid")).asString() + "/";
                queryParams.remove("ticketid");
            }
            else {
                this.missingFields.add("TicketId");
            }
        }

        if (!this.missingFields.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            for (String field : this.missingFields) builder.append(field).append(", ");
            // Drops the trailing ", "; with Title and FolderId missing, the message reads "Title,
            // FolderId are mandatory fields to insert into canned_responses table."
            builder.setLength(builder.length() - 2);
            throw ErrorFactory.create("{0} are mandatory fields to insert into {1} table.", builder.toString(), tableName);
        }

        // The body is encoded from queryParams after removals such as ticketid, so only the
        // remaining parameters are sent; the table path is appended to url only after this call.
        sink.send(encodeBody(queryParams, "JSON"));
        if (!automationRules) {
            this.url += tableName;
        }
    }

    @Override
    public void handleItem(ResultItem item) throws DriverException {
        outputRows.add(item);
    }

}

/*
 * Builds a PUT request that updates one Freshdesk resource by id. It maps the target object name
 * to an API path and forms the v2 URL from the Domain setting. It then moves the id from the
 * request parameters into the URL and writes the remaining fields as a JSON body. addEntry only
 * collects entries for the base class to use.
 */
package SylaLio;

import java.util.Hashtable;

/**
 * Handler for Freshdesk Update HTTP Requests.
 */
public class FreshdeskUpdateRequest
    extends AbstractFreshdeskRequest
{
    private boolean automationRule = false;
    /**
     * Create a HTTP PUT request to update a Freshdesk resource by its id.
     */
    @Override
    public void sendRequest()
        throws DriverException
    {
        requestTarget.validate();
        httpMethod = "PUT";

        // Lowercasing first does not stop the mixed-case checks below from matching, because every
        // check uses equalsIgnoreCase. No mapped path equals a name tested later, so at most one
        // mapping applies.
        String resourceName = requestTarget.getObjectName().toLowerCase();

        if (resourceName.equalsIgnoreCase("timeentries"))
        {
            resourceName = "time_entries";
        }
        if(resourceName.equalsIgnoreCase("businesshours"))
        {
            resourceName = "business_hours";
        }
        if(resourceName.equalsIgnoreCase("slapolicies"))
        {
            resourceName = "sla_policies";
        }
        if(resourceName.equalsIgnoreCase("mailboxes"))
        {
            resourceName = "email/mailboxes";
        }
        if(resourceName.equalsIgnoreCase("cannedresponses"))
        {
            resourceName = "canned_responses";
        }
        if(resourceName.equalsIgnoreCase("ticketfields") )
        {
            resourceName = "admin/ticket_fields";
        }
        if(resourceName.equalsIgnoreCase("CannedResponsesFolder") )
        {
            resourceName = "canned_response_folders";
        }
        if(resourceName.equalsIgnoreCase("skills"))
        {
            resourceName = "admin/skills";
        }

      /*
       * Automation rules are updated through automations/<type id>/rules/<rule id>:
       * creation rules use type 1, time triggers type 3 and updates type 4.
       */
        if (resourceName.equalsIgnoreCase("TicketCreationAutomationRules") ||
            resourceName.equalsIgnoreCase("TimeTriggersAutomationRules") ||
            resourceName.equalsIgnoreCase("TicketUpdatesAutomationRules"))
        {
            // automationRule is an instance field that is only ever set to true, so it stays true
            // for later calls on the same object.
            automationRule = true;
        }

        // Make the URL from the domain and the specified path.
        String domain = settings.getSetting("Domain");
        // The base always ends in /api/v2/, so each resource path below is appended without a
        // leading slash.
        url = "https://" + domain + ".freshdesk.com/api/v2/";
        // Validate the domain.
        DomainUtils.validate(domain);

        Hashtable fields = requestTarget.getParameters();
        if(automationRule)
        {
            if(resourceName.equalsIgnoreCase("TicketCreationAutomationRules"))
            {
                url += "automations/1/rules/";
            }
            else if (resourceName.equalsIgnoreCase("TimeTriggersAutomationRules"))
            {
                url += "automations/3/rules/";
            }
            else if (resourceName.equalsIgnoreCase("TicketUpdatesAutomationRules"))
            {
                url += "automations/4/rules/";
            }

        }
        // addHeaders receives the fields map while id is still in it, before id is removed below.
        HeaderUtils.addHeaders(fields,headers);

        // The id entry must be present and be a JsonValue, or the cast or the asString call fails.
        // Its string form is URL-encoded into the path and then removed, so it is not sent in the
        // body.
        String resourceId = ((JsonValue) fields.get("id")).asString();
        params.put("idrequest", "true");
        fields.remove("id");

        if(automationRule)
        {
            url += StringUtils.urlEncode(resourceId);
        }
        else
        {
            // For example, ticketfields with id 7 gives .../api/v2/admin/ticket_fields/7, and an
            // unmapped name is used in lowercase as it stands.
            url += resourceName + "/" + StringUtils.urlEncode(resourceId);
        }

        // The JSON body is built only from the fields left after the id is removed.
        this.bodyWriter.write(buildPayload(fields, "JSON"));
    }

    @Override
    public void addEntry(ParameterMap entry)
        throws DriverException
    {
        entries.add(entry);
    }
}

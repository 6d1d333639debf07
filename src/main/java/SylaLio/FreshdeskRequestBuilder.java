/*
 * Builds the request URL for the Freshdesk API v2 from the resource name, the Domain setting and
 * an optional id parameter. buildRequest maps a few resource names to their API paths, routes
 * three automation rule names to numbered automation endpoints, and sends archived tickets to
 * their own path. A request with an id also gets an idrequest header.
 */
package SylaLio;

import java.util.Hashtable;

public class FreshdeskRequestBuilder extends RequestBuilderBase {
    
    /**
     * Set again by each buildRequest call from the resource name, so it does not carry into a later
     * call on the same builder.
     */
    private boolean automationRules = false;
    
    @Override
    public void buildRequest() throws DriverException {
        
        // Runs before the name and parameters are read, so both reflect the prepared resource.
        resource.prepare();
        
        // The name is lowercased first, so a resource named TimeEntries becomes timeentries and
        // then time_entries below.
        String name = resource.getName().toLowerCase();
        
        if (name.equalsIgnoreCase("timeentries"))
            name = "time_entries";
        
        if (name.equalsIgnoreCase("businesshours"))
            name = "business_hours";
        
        if (name.equalsIgnoreCase("slapolicies"))
            name = "sla_policies";
        
        // Some names map to nested paths, for example mailboxes to email/mailboxes.
        if (name.equalsIgnoreCase("mailboxes"))
            name = "email/mailboxes";
        
        if (name.equalsIgnoreCase("ticketfields"))
            name = "admin/ticket_fields";
        
        if (name.equalsIgnoreCase("skills"))
            name = "admin/skills";
        
        automationRules = false;
        if (name.equalsIgnoreCase("TicketCreationAutomationRules") || name.equalsIgnoreCase("TimeTriggersAutomationRules") || name.equalsIgnoreCase("TicketUpdatesAutomationRules"))
            automationRules = true;
        
        String domain = settings.get("Domain");
        url = "https://" + domain + ".freshdesk.com/api/v2/";
        
        DomainUtils.setDomain(domain);
        
        String id = "";
        
        Hashtable params = resource.getParams();
        
        // Automation rule names get no name segment; the endpoint number alone picks the rule
        // type, and the id follows directly.
        if (automationRules) {
            if (name.equalsIgnoreCase("TicketCreationAutomationRules"))
                url += "automations/1/rules/";
            else if (name.equalsIgnoreCase("TimeTriggersAutomationRules"))
                url += "automations/3/rules/";
            else if (name.equalsIgnoreCase("TicketUpdatesAutomationRules"))
                url += "automations/4/rules/";
        }
        // id stays empty unless params holds an id, which is read as a JsonValue string.
        if (params.containsKey("id")) {
            
            id = ((JsonValue)params.get("id")).asString();
            headers.put("idrequest", "true");
            
        }
        
        // Example: resource tickets with archived true and id 5 gives tickets/archived/5 after the
        // base URL.
        if (name.equalsIgnoreCase("tickets") && params.containsKey("archived") && StringUtils.toBoolean(((JsonValue)params.get("archived")).asString(), false)) {
            
            url += name + "/archived/" + StringUtils.urlEncode(id);
            
        } else if (automationRules) {
           
            url += StringUtils.urlEncode(id);
            
        } else
            url += name + "/" + StringUtils.urlEncode(id);
        
    }

    @Override
    public void addParameter(ParameterMap param) {
        
        // Every parameter is appended as given; duplicates are kept.
        parameters.add(param);
        
    }
    
}

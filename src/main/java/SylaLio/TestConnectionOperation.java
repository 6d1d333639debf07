package SylaLio;

/**
 * The op of Sys_Connect (freshdeskadoTestConnection): asks the account for one agent, so a wrong
 * Domain, APIKey or proxy fails here. It outputs no rows.
 */
public class TestConnectionOperation extends ProviderOperation implements OperationHandler {

  @Override
  public void execute(ExecutionContext ctx) throws ProviderException {
    initialize(ctx);
    String domain = connection.getProperty("Domain");
    DomainUtils.validate(domain);
    request.setUrl("https://" + domain + ".freshdesk.com/api/v2/agents?per_page=1&page=1");
    request.setPath("/");
    request.setMethod("get");
    executeRequest(connection, properties, row -> { }, request);
  }

  @Override
  public String getDescription() {
    return "Tests the connection.";
  }
}

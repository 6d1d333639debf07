package SylaLio;

/**
 * DomainUtils under the name TicketSubmitter uses.
 */
public class Validator extends DomainUtils {
}

package SylaLio;

/**
 * ErrorFactory under the name TicketSubmitter uses.
 */
public class ArgumentErrors extends ErrorFactory {
}

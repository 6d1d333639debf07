package SylaLio;

/**
 * ErrorFactory under the name BaseTicketRequest uses.
 */
public class OperationErrors extends ErrorFactory {
}

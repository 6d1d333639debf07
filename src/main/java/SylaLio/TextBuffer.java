package SylaLio;

/**
 * ResponseBuffer under the name TicketSubmitter uses.
 */
public class TextBuffer extends ResponseBuffer {
}

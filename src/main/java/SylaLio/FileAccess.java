package SylaLio;

/**
 * StreamOpener under the name TicketSubmitter uses.
 */
public class FileAccess extends StreamOpener {
}

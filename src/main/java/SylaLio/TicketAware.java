package SylaLio;

/**
 * TaskAware under another name.
 */
interface TicketAware extends TaskAware {
}

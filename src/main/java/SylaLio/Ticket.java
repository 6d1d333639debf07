package SylaLio;

/**
 * Session under the name ticket-bound tasks use: a handle that is open or closed.
 */
interface Ticket extends Session {
}

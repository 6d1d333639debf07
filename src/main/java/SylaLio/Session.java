package SylaLio;

/**
 * A session that can be asked whether it is closed.
 */
interface Session {

  boolean isClosed();
}

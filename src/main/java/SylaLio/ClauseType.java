package SylaLio;

/**
 * The clause a PendingFilter comes from.
 */
public enum ClauseType {
  Where
}

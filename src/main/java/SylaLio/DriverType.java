package SylaLio;

/**
 * Database drivers that connection arguments may name; others route to MySQL.
 */
public enum DriverType {
  PgSQL,
  TDS
}

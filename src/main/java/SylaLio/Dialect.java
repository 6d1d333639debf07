package SylaLio;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

/**
 * A database the driver writes to: its JDBC driver, how it stores types, and the DDL and MERGE
 * it is given. DerbyDialect is the one of the cache database.
 */
public abstract class Dialect {

  private static final IdentifierQuoting QUOTING = new IdentifierQuoting("\"%s\"", "?");

  public abstract TypeMapping getTypeMapping();

  /**
   * The value as the database stores a value of the java.sql.Types type.
   */
  public abstract Object toDatabaseValue(Object value, int sourceType) throws SQLException;

  /**
   * The java.sql.Types type the database stores a value of the type as.
   */
  public abstract int mapSqlType(int metaType);

  public abstract String getDriverClassName();

  public abstract boolean supportsBooleanType();

  public abstract boolean supportsTextType();

  public abstract boolean supportsDatetimeType();

  public abstract boolean isEmbedded();

  public abstract Dialect newInstance();

  public abstract String getCreateTableSql(TableDefinition tableDef) throws Exception;

  /**
   * Inserts the rows of sourceTable into targetTable, updating those whose key columns (indexes
   * into columns) match.
   */
  public abstract String getMergeSql(String targetTable, String sourceTable, List<String> columns, int[] keyColumns) throws Exception;

  public abstract String getVersion() throws Exception;

  /**
   * The name a table is given in the database.
   */
  public abstract String formatName(String s);

  /**
   * A connection to the database at the URL, through the dialect's driver class as the class
   * loader finds it.
   */
  public Connection connect(String url, ClassLoader classLoader, Properties properties) throws SQLException {
    Driver driver;
    try {
      driver = (Driver) Class.forName(getDriverClassName(), true, classLoader).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new SQLException("The driver class " + getDriverClassName() + " cannot be loaded: " + e, e);
    }
    Connection c = driver.connect(url, properties);
    if (c == null) {
      throw new SQLException("The driver " + getDriverClassName() + " does not take the URL " + url + ".");
    }
    return c;
  }

  public IdentifierQuoting getIdentifierQuoting() {
    return QUOTING;
  }

  /**
   * The String.format pattern (one %s) of the names formatName gives.
   */
  public String getNameFormat() {
    return "%s";
  }

  public String quoteIdentifier(String name) {
    String[] q = getIdentifierQuoting().getQuoteChars();
    return getIdentifierQuoting().apply(getTypeMapping().quoteIdentifier(name, q[0], q[1]));
  }
}

package SylaLio;

import java.sql.Types;

/**
 * java.sql.Types codes: the plain type of a kind, and the type name a dialect starts from.
 */
final class DataTypes {

  private DataTypes() {
  }

  /**
   * The plain type of the same kind; an unsigned whole number widens to the next type.
   */
  static int normalize(int type, boolean unsigned) {
    switch (type) {
      case Types.BIT:
        return Types.BOOLEAN;
      case Types.TINYINT:
        return unsigned ? Types.SMALLINT : type;
      case Types.SMALLINT:
        return unsigned ? Types.INTEGER : type;
      case Types.INTEGER:
        return unsigned ? Types.BIGINT : type;
      case Types.BIGINT:
        return unsigned ? Types.DECIMAL : type;
      case Types.NUMERIC:
        return Types.DECIMAL;
      case Types.REAL:
        return Types.FLOAT;
      case Types.CHAR:
      case Types.NCHAR:
      case Types.NVARCHAR:
        return Types.VARCHAR;
      case Types.LONGNVARCHAR:
      case Types.CLOB:
      case Types.NCLOB:
        return Types.LONGVARCHAR;
      default:
        return type;
    }
  }

  /**
   * The SQL name of the type; DATETIME for a timestamp and TEXT for long text, which a dialect
   * turns into its own.
   */
  static String getTypeName(int type) {
    switch (type) {
      case Types.BOOLEAN:
        return "BOOLEAN";
      case Types.TINYINT:
      case Types.SMALLINT:
        return "SMALLINT";
      case Types.INTEGER:
        return "INTEGER";
      case Types.BIGINT:
        return "BIGINT";
      case Types.FLOAT:
      case Types.DOUBLE:
        return "DOUBLE";
      case Types.DECIMAL:
        return "DECIMAL";
      case Types.DATE:
        return "DATE";
      case Types.TIME:
        return "TIME";
      case Types.TIMESTAMP:
        return "DATETIME";
      case Types.LONGVARCHAR:
        return "TEXT";
      default:
        return "VARCHAR";
    }
  }
}

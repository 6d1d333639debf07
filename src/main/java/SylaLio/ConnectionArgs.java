/*
 * Holds the location, user, password and connection passed to the constructor without change;
 * every field is final and each getter returns its own field.
 */
package SylaLio;

/**
 * Where and as whom to connect, optionally with a connection already made.
 */
public class ConnectionArgs {

  private final String location;
  private final String user;
  private final String password;
  /**
   * May be null when no connection was made beforehand.
   */
  private final DataConnection connection;

  public ConnectionArgs(String location, String user, String password, DataConnection connection) {
    this.location = location;
    this.user = user;
    this.password = password;
    this.connection = connection;
  }

  public String getLocation() {
    return location;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }

  public DataConnection getConnection() {
    return connection;
  }
}

package SylaLio;

/**
 * Arguments that name the kind of database driver to route to.
 */
public class DriverConnectionArgs extends ConnectionArgs {

  private final DriverType driverType;

  public DriverConnectionArgs(String location, String user, String password, DriverType driverType) {
    super(location, user, password, null);
    this.driverType = driverType;
  }

  public DriverType getDriverType() {
    return driverType;
  }
}

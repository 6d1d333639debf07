package SylaLio;

/**
 * A service a web request calls, by the location of its script.
 */
class ServiceDescriptor {

  private final String location;

  ServiceDescriptor(String location) {
    this.location = location;
  }

  String getLocation() {
    return location;
  }
}

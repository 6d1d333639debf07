package SylaLio;

/**
 * The web request the current thread serves: its URL and the service it calls.
 */
class CurrentRequest {

  private static final ThreadLocal<CurrentRequest> CURRENT = new ThreadLocal<CurrentRequest>();

  final String url;
  private final ServiceDescriptor service;

  CurrentRequest(String url, ServiceDescriptor service) {
    this.url = url;
    this.service = service;
  }

  /**
   * The current thread's request, or null.
   */
  static CurrentRequest get() {
    return CURRENT.get();
  }

  /**
   * Makes request the current thread's; null ends it.
   */
  static void set(CurrentRequest request) {
    CURRENT.set(request);
  }

  ServiceDescriptor getService() {
    return service;
  }
}

package SylaLio;

/**
 * A trial licence request from TrialLicenseDialog: the name and email, and whether the listener
 * that handled it failed.
 */
public class TrialLicenseRequest {

  private final String name;
  private final String email;
  private boolean failed;

  public TrialLicenseRequest(String name, String email) {
    this.name = name;
    this.email = email;
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public boolean isFailed() {
    return failed;
  }

  public void setFailed(boolean failed) {
    this.failed = failed;
  }
}

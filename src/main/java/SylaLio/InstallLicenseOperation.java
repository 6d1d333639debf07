package SylaLio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The op coreInstallLicense of Sys_InstallTrialLicense (Name, Email) and Sys_ActivateLicense
 * (ProductKey): asks the licence server and stores the licence it sends at FileLocation.
 */
public class InstallLicenseOperation implements OperationHandler {

  @Override
  public void execute(ExecutionContext context) throws ProviderException {
    String key = context.getInput("ProductKey");
    byte[] license = key != null ? LicenseClient.activate(key)
        : LicenseClient.installTrial(context.getInput("Name"), context.getInput("Email"));
    try {
      Files.write(Paths.get(context.getInput("FileLocation")), license);
    } catch (IOException e) {
      throw new DriverException("The license file cannot be written: " + e.getMessage());
    }
  }

  @Override
  public String getDescription() {
    return "Installs a license.";
  }
}

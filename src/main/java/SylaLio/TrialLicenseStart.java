package SylaLio;

import javax.swing.SwingUtilities;

/**
 * The jar's start: opens the trial licence window, whose requests go to the licence server.
 */
public class TrialLicenseStart {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      TrialLicenseDialog dialog = new TrialLicenseDialog(null);
      dialog.setListener(data -> {
        try {
          LicenseClient.installTrial(data.getName(), data.getEmail());
        } catch (DriverException e) {
          System.err.println(e.getMessage());
          data.setFailed(true);
        }
      });
      dialog.setVisible(true);
    });
  }
}

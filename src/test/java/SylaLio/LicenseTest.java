/*
 * Runs the license commands and the trial-license dialog against a local stub server; its URL goes
 * into a system property before each test and is cleared after. Statements must carry the server's
 * refusal reason, with distinct messages once the server is stopped or the property cleared. The
 * dialog test drives Swing from the test thread: it sets fields and clicks through SwingUtilities,
 * polls for the message box, reads its text and closes it.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.LicenseServer;

class LicenseTest {

  LicenseServer server;

  @BeforeEach
  void start() {
    server = LicenseServer.start();
    System.setProperty(LicenseClient.SERVER_PROPERTY, server.getUrl());
  }

  @AfterEach
  void stop() {
    server.stop();
    System.clearProperty(LicenseClient.SERVER_PROPERTY);
  }

  @Test
  void execInstallAndActivateGiveTheServersRefusal() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:freshdesk:Domain=acme;APIKey=k")) {
      String trial = "EXEC Sys_InstallTrialLicense Name = 'Ann', Email = 'ann@example.com', FileLocation = '/tmp/x.lic'";
      String m = assertThrows(SQLException.class, () -> c.createStatement().execute(trial)).getMessage();
      assertTrue(m.contains(LicenseServer.REASON), m);
      String key = "EXEC Sys_ActivateLicense ProductKey = 'K1', FileLocation = '/tmp/x.lic'";
      assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute(key)).getMessage().contains(LicenseServer.REASON));
      // The stub logs method, path and form body; FileLocation is not part of the body.
      assertEquals(List.of("POST / name=Ann&email=ann@example.com", "POST / productKey=K1"), server.getRequests());
      server.stop();
      assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute(key)).getMessage().contains("cannot be reached"));
      System.clearProperty(LicenseClient.SERVER_PROPERTY);
      assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute(trial)).getMessage().contains("not configured"));
    }
  }

  @Test
  void dialogRefusesEmptyInputsAndShowsTheRefusal() throws Exception {
    // Skipped where there is no display.
    assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
    TrialLicenseStart.main(new String[0]);
    Window frame = window(TrialLicenseDialog.class);
    List<JTextField> fields = find(frame, JTextField.class);
    // The first button found is taken to be Activate.
    JButton activate = find(frame, JButton.class).get(0);
    try {
      assertEquals("The Name is required.", activate(fields, activate, " ", "ann@example.com"));
      assertEquals("The Email is required.", activate(fields, activate, "Ann", ""));
      // A blank name or empty email is refused before any request is sent.
      assertTrue(server.getRequests().isEmpty());
      assertEquals("Activated trial license failed.", activate(fields, activate, "Ann", "ann@example.com"));
      assertEquals(List.of("POST / name=Ann&email=ann@example.com"), server.getRequests());
      // After a refusal the dialog stays open and Activate stays enabled.
      assertTrue(frame.isShowing() && activate.isEnabled());
    } finally {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  /** Fills the fields, clicks Activate and closes the message box it shows, giving its text. */
  static String activate(List<JTextField> fields, JButton activate, String name, String email) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      fields.get(0).setText(name);
      fields.get(1).setText(email);
    });
    // invokeLater, because the click opens a modal box that blocks until closed; invokeAndWait
    // would leave this thread waiting on a box it must close itself.
    SwingUtilities.invokeLater(activate::doClick);
    JDialog box = (JDialog) window(JDialog.class);
    // getMessage returns an Object, hence String.valueOf.
    String text = String.valueOf(find(box, JOptionPane.class).get(0).getMessage());
    SwingUtilities.invokeAndWait(box::dispose);
    SwingUtilities.invokeAndWait(() -> { }); // Activate's handler ends once its box is closed
    return text;
  }

  static Window window(Class<?> type) throws InterruptedException {
    // Polls up to 100 times at 100 ms, about 10 seconds, before failing.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          return w;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  /**
   * Depth-first in component order; the children of a matching container are not searched.
   */
  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      } else if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }
}

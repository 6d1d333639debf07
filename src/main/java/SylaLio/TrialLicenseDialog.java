/*
 * Window that asks for a name and an email to request a trial license. The constructor builds the
 * components, lays them out in a grid, positions the window over its owner and wires the buttons.
 * Activate validates the fields, disables the form and hands a TrialLicenseRequest to the
 * listener, while Cancel just disposes the window. The listener is called synchronously, and the
 * request object reports the outcome. That outcome decides whether the form is re-enabled or the
 * window closes.
 */
package SylaLio;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class TrialLicenseDialog extends JFrame
{
  /**
   * May be unset. Without a listener, submit disables the form and does nothing more.
   */
  private TrialLicenseListener listener;

  private JLabel headerLabel, nameLabel, emailLabel;
  private JTextField nameField,emailField;
  private JButton activateButton, cancelButton;


  public void setListener(TrialLicenseListener listener)
  {
    this.listener = listener;
  }

  /**
   * submit reads the request's isFailed right after onActivateTrialLicense returns to choose
   * between the failure and success paths.
   */
  public interface TrialLicenseListener
  {
    public void onActivateTrialLicense(TrialLicenseRequest data);
  }

  public TrialLicenseDialog(JFrame owner)
  {
    // The title and every label text go through UiResources.messages.localize.
    super(UiResources.messages.localize("Trial License Activate"));

    initComponents();
    layoutComponents();
    // centerOn uses the window's size, so it must come after layoutComponents, which calls
    // setSize.
    centerOn(owner);
    attachListeners();
  }

  private void initComponents()
  {
    headerLabel = new JLabel(UiResources.messages.localize("Please provide your name and email to install a trial license."));
    nameLabel = new JLabel(UiResources.messages.localize("Name:"));
    emailLabel = new JLabel(UiResources.messages.localize("Email:"));
    nameField = new JTextField(20);
    // setLabelFor ties each mnemonic to a field, so the mnemonic key moves focus to that field.
    nameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
    nameLabel.setLabelFor(nameField);
    emailField = new JTextField(20);
    emailLabel.setDisplayedMnemonic(KeyEvent.VK_E);
    emailLabel.setLabelFor(emailField);

    activateButton = new JButton(UiResources.messages.localize("Activate"));
    activateButton.setMnemonic(KeyEvent.VK_A);
    cancelButton = new JButton(UiResources.messages.localize("Cancel"));
    cancelButton.setMnemonic(KeyEvent.VK_C);
  }

  private void layoutComponents()
  {
    setLayout(new GridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    // The grid has a full-width header row, two label-and-field rows, and a full-width button row.
    // Labels get weightx 0, so extra width goes to the fields.
    gc.insets = new Insets(10,15,10,15);
    gc.anchor = GridBagConstraints.WEST;
    gc.fill=GridBagConstraints.HORIZONTAL;

    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 2;
    gc.weightx = 1;
    add(headerLabel,gc);

    gc.gridy++;
    gc.gridwidth = 1;
    gc.weightx = 0;
    gc.insets = new Insets(15,15,5,5);
    add(nameLabel,gc);

    gc.gridx++;
    gc.weightx = 1;
    gc.insets = new Insets(15,5,5,15);
    add(nameField,gc);

    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0;
    gc.insets = new Insets(5,15,15,5);
    add(emailLabel,gc);

    gc.gridx++;
    gc.weightx = 1;
    gc.insets = new Insets(5,5,15,15);
    add(emailField,gc);

    gc.gridx = 0;
    gc.gridy++;
    gc.gridwidth = 2;
    gc.weightx = 1;
    // Unlike the rows above, the button row is centered and not stretched.
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.insets = new Insets(10,15,15,15);

    // The window icon is set only if the image resource loads.
    ImageIcon icon = UiResources.loadIcon("/resources/cdatalogo.png");
    if(icon != null)
    {
      setIconImage(icon.getImage());
    }

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
    buttonPanel.add(activateButton);
    buttonPanel.add(cancelButton);
    add(buttonPanel,gc);

    // Closing the window disposes it rather than exiting the application.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setSize(450,220);

    setResizable(false);
  }

  private void centerOn(JFrame owner)
  {
    if(owner != null)
    {
      Point parentPos = owner.getLocation();
      Dimension parentSize = owner.getSize();
      // Centers the window over its owner. For example, an owner at (100,100) sized 800x600 with
      // this 450x220 window gives (275,290).
      setLocation(parentPos.x + (parentSize.width - this.getWidth()) / 2,
                  parentPos.y + (parentSize.height - this.getHeight()) / 2);
    }
    else
    {
      // With no owner, the window is centered on the screen.
      this.setLocationRelativeTo(null);
    }
  }

  private void attachListeners()
  {
    activateButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        submit();
      }
    });

    cancelButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
  }

  /**
   * Both inputs are trimmed, so whitespace-only values count as empty. An empty value shows an
   * error dialog and leaves the form unchanged.
   */
  private void submit()
  {
    String name = nameField.getText().trim();
    String email = emailField.getText().trim();

    String title_error = UiResources.messages.localize("Error");
    String title_tips = UiResources.messages.localize("Tips");

    if(name.isEmpty())
    {
      JOptionPane.showMessageDialog(TrialLicenseDialog.this, UiResources.messages.localize("The Name is required."), title_error, JOptionPane.ERROR_MESSAGE);
      return;
    }

    if(email.isEmpty())
    {
      JOptionPane.showMessageDialog(TrialLicenseDialog.this, UiResources.messages.localize("The Email is required."), title_error, JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The fields and both buttons are disabled while the listener runs, so Activate cannot be
    // pressed again during the call.
    setFieldsEnabled(false);

    if(listener != null)
    {
      TrialLicenseRequest data = new TrialLicenseRequest(name,email);
      listener.onActivateTrialLicense(data);

      // On failure, the form is re-enabled for another try. On success, a message is shown and the
      // window is disposed.
      if(data.isFailed())
      {
        JOptionPane.showMessageDialog(TrialLicenseDialog.this, UiResources.messages.localize("Activated trial license failed."), title_tips, JOptionPane.INFORMATION_MESSAGE);
        setFieldsEnabled(true);
      }
      else
      {
        JOptionPane.showMessageDialog(TrialLicenseDialog.this, UiResources.messages.localize("Activated trial license successfully."), title_tips, JOptionPane.INFORMATION_MESSAGE);
        dispose();
      }
    }
  }

  /**
   * Cancel is disabled too, so while a request runs the window can only be closed from its frame.
   */
  private void setFieldsEnabled(boolean enabled)
  {
    nameField.setEnabled(enabled);
    emailField.setEnabled(enabled);
    activateButton.setEnabled(enabled);
    cancelButton.setEnabled(enabled);
  }

}

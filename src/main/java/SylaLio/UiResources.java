package SylaLio;

import java.net.URL;
import javax.swing.ImageIcon;

/**
 * The texts and images of the windows.
 */
public class UiResources {

  public static final Messages messages = new Messages();

  /**
   * The texts; there is one language, so a text is its own translation.
   */
  public static class Messages {

    public String localize(String text) {
      return text;
    }
  }

  /**
   * The image at that classpath path, or null when there is none.
   */
  public static ImageIcon loadIcon(String path) {
    URL url = UiResources.class.getResource(path);
    return url == null ? null : new ImageIcon(url);
  }
}

/*
 * Checks three loggers. MaskingLogger masks secret values before passing text to an
 * XmlElementBase. ConditionalLogger formats only while a system property is on. ForwardingListener
 * forwards only when its source is a LogListener.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LoggersTest {

  @Test
  void maskingLoggerHidesSecretsBeforeTheElementLogsThem() {
    List<String> lines = new ArrayList<String>();
    // The anonymous subclass records each call that reaches the element.
    XmlElementBase element = new XmlElementBase(null, null) {
      @Override
      public void logWithMasking(int level, String message, String prefix) {
        lines.add(level + " " + prefix + " " + message);
      }
    };
    element.setPrefix("P");
    element.setMasking(true);
    MaskingLogger logger = new MaskingLogger(element);
    logger.logWithMasking(2, "{\"accessToken\":\"abc\",\"x\":\"y\",\"accessToken\":\"def\"} <refreshToken>r</refreshToken>", "Q");
    // "SSO" goes before the given prefix. Only the first accessToken value is masked, and the XML
    // element's value is masked too.
    assertEquals("2 SSOQ {\"accessToken\":\"******\",\"x\":\"y\",\"accessToken\":\"def\"} <refreshToken>******</refreshToken>", lines.get(0));
    logger.setMaskValue("pw");
    logger.log(3, "a pw b pw", "Q");
    // Every occurrence of the mask value is replaced.
    assertEquals("3 SSOQ a ****** b ******", lines.get(1));
    element.setMasking(false);
    MaskingLogger plain = new MaskingLogger(element);
    plain.setMaskValue("pw");
    plain.log(1, "{\"clientSecret\":\"s\"} pw", "");
    // With masking off, nothing is replaced, not even the set mask value.
    assertEquals("1 SSO {\"clientSecret\":\"s\"} pw", lines.get(2));
  }

  @Test
  void conditionalLoggerFormatsOnlyWhenLoggingIsOn() {
    // Cleared first so the result does not depend on earlier tests.
    System.clearProperty("SylaLio.LOGGING");
    assertEquals("", ConditionalLogger.logMessage("src", "msg"));
    System.setProperty("SylaLio.LOGGING", "true");
    try {
      assertEquals("[src] msg", ConditionalLogger.logMessage("src", "msg"));
    } finally {
      System.clearProperty("SylaLio.LOGGING");
    }
  }

  @Test
  void forwardingListenerForwardsOnlyToALogListenerSource() {
    List<String> events = new ArrayList<String>();
    LogListener source = (message, text) -> events.add(message + ":" + text);
    new ForwardingListener(source, null).forwardEvent(7, "x");
    // The first argument is the source; a plain Object forwards nothing even with a LogListener
    // second.
    new ForwardingListener(new Object(), source).forwardEvent(8, "y");
    assertEquals(List.of("7:x"), events);
  }
}

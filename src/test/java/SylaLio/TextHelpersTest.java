/*
 * Unit tests, with no server, for the driver's text helpers. They cover HTML escaping and mailto
 * links, glob matching, the tagged byte records of ValueEncoder, the error codes of
 * ValidationRules, and CsvDataSource parsing text fed in pieces. Each test builds its object
 * directly and compares exact output. props() supplies the connection properties the CSV source
 * reads.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class TextHelpersTest {

  /**
   * Builds a ProviderConnection from name/value pairs, lower-casing each name and passing the same
   * Hashtable as both property arguments.
   */
  static ProviderConnection props(String... kv) {
    Hashtable<Object, Object> p = new Hashtable<Object, Object>();
    for (int i = 0; i < kv.length; i += 2) {
      p.put(kv[i].toLowerCase(), kv[i + 1]);
    }
    return new ProviderConnection("", p, p);
  }

  @Test
  void formatFunctionsEscapeAndLink() throws Exception {
    // The three markup characters, the apostrophe and the ampersand become entities; a null
    // argument array is accepted.
    assertEquals("&lt;b a=&#39;1&#39;&gt;&amp;", new TextFunction().render("<b a='1'>&", null));
    MailtoLinkFunction m = new MailtoLinkFunction();
    // The subject is percent-encoded in the href (& as %26, space as %20) while the link text is
    // HTML-escaped. Without a subject the query part is left out, and with no address
    // DriverException is thrown.
    assertEquals("<a href=\"mailto:a@x.org?subject=Q%26A%20now\">Bo &lt;b&gt;</a>", m.render("Bo <b>", new String[] {"a@x.org", "Q&A now"}));
    assertEquals("<a href=\"mailto:a@x.org\">Bo</a>", m.render("Bo", new String[] {"a@x.org"}));
    assertThrows(DriverException.class, () -> m.render("Bo", new String[0]));
  }

  @Test
  void globsMatchAndMalformedClassesFailQuietly() {
    // The reversed range [z-a] is expected to match m.
    assertTrue(GlobMatcher.matches("abc", "a*c") && GlobMatcher.matches("abc", "a?c") && GlobMatcher.matches("m", "[z-a]"));
    // The Java literal "\\*" is \* in the glob, an escaped star, so it does not match a. Plain
    // matches() is case-sensitive, so A fails [a].
    assertFalse(GlobMatcher.matches("abc", "a*b") || GlobMatcher.matches("a", "\\*") || GlobMatcher.matches("A", "[a]"));
    assertTrue(GlobMatcher.matchesIgnoreCase("ABC", "a*c", true));
    // A class missing its closing ] still matches its own characters ([ab matches a but not c),
    // and a trailing - in [a-] matches only a literal hyphen.
    assertTrue(GlobMatcher.matches("a", "[ab") && GlobMatcher.matches("-", "[a-]"));
    assertFalse(GlobMatcher.matches("c", "[ab") || GlobMatcher.matches("_", "[a-]") || GlobMatcher.matches("a", "[b"));
    assertTrue(new ResourceLocator("T", "b", "a", "x").matches("A/B"));
    assertTrue(new CaseInsensitiveComparator().compare("abc", "ABD") < 0);
  }

  @Test
  void valueEncoderWritesTaggedRecordsSplitAtItsSize() {
    ValueEncoder e = new ValueEncoder();
    e.writeText("hi");
    e.writeEncodedText("AAE=");
    // Each record starts with 0x41, then a type byte and a length byte. hi is stored as text (type
    // 0, length 2). AAE= is Base64 and is stored decoded as the bytes 0, 1 (type 2, length 2).
    assertArrayEquals(new byte[] {0x41, 0, 2, 'h', 'i', 0x41, 2, 2, 0, 1}, e.toByteArray());
    e = new ValueEncoder();
    e.writeBytes(new byte[200]);
    byte[] b = e.toByteArray();
    // 200 bytes are split into a 192-byte record (0xC0 is 192) with a four-byte header, then an
    // 8-byte record with a three-byte header: 4 + 192 + 3 + 8 = 207.
    assertEquals(4 + 192 + 3 + 8, b.length);
    assertArrayEquals(new byte[] {0x41, 1, (byte) 0xC0, 1}, java.util.Arrays.copyOf(b, 4));
    assertArrayEquals(new byte[] {0x41, 1, 8}, java.util.Arrays.copyOfRange(b, 196, 199));
  }

  @Test
  void validationRulesReportTheirErrors() {
    List<String> out = new ArrayList<String>();
    // Collects each error as its code followed by the text after the last colon of its message.
    ValidationTracer tracer = (code, msg, row, file, s, el, ec, level, line, pos) -> out.add(code + msg.substring(msg.lastIndexOf(':') + 1));
    ValidationElement present = Set.of("A", "C")::contains;
    ValidationRules r = new ValidationRules();
    // Rules are set and validated one at a time with only A and C present. Nine rules yield seven
    // messages, so the expected list also shows which rules pass.
    String[][] rules = {{"2", "A", "B", "D", "C"}, {"3", "B", "D"}, {"1", "A", "C", "D"}, {"4", "A", "B", "C"},
        {"5", "A", "B", "C"}, {"6", "A", "B"}, {"7", "A", "B", "C"}, {"5", "B", "D"}, {"2", "A", "C"}};
    for (String[] rule : rules) {
      r.setRule(Integer.parseInt(rule[0]), java.util.Arrays.copyOfRange(rule, 1, rule.length));
      r.validate(present, 1, "f", 0, 1, 1, tracer);
    }
    assertEquals(List.of("40 B, D", "41 B, D", "42 A, C", "46 A, C", "43 B", "44 B", "45 C"), out);
  }

  @Test
  void csvDataSourceParsesRowsByItsProperties() throws Exception {
    List<String> rows = new ArrayList<String>();
    RowHandler h = new RowHandler() {
      public void onValue(String v) {
        rows.add(v);
      }

      public void onRowEnd() {
        rows.add("|");
      }
    };
    // The delimiter is the two-character ;;, and TrimSpaces=Both trims values. The text has a
    // #note comment line, a quoted value holding ;;, a doubled quote and a newline, a blank line,
    // and a row ending in an empty value.
    CsvDataSource s = new CsvDataSource(props("Delimiter", ";;", "TrimSpaces", "Both"), h);
    String text = "#note\nA;;\"x;;\"\"y\n\"\r\n\n b ;;\n";
    // The split after 8 characters falls between the two ; of the first delimiter, so the parser
    // must keep its state across writeChars calls.
    s.writeChars(text.toCharArray(), 0, 8);
    s.writeChars(text.toCharArray(), 8, text.length() - 8);
    s.close();
    assertEquals(List.of("A", "x;;\"y\n", "|", "b", "", "|"), rows);
    rows.clear();
    // With QuoteChar none, the leading quote is ordinary text and the comma splits the value.
    s = new CsvDataSource(props("QuoteChar", "none"), h);
    s.writeChars("\"a,b".toCharArray(), 0, 4);
    s.close();
    assertEquals(List.of("\"a", "b", "|"), rows);
    CsvDataSource open = new CsvDataSource(props(), h);
    open.writeChars("a\n\"b".toCharArray(), 0, 4);
    // A quote still open at close() is an error that names the line where the quoted value began.
    assertEquals("Unterminated quoted value at line 2.", assertThrows(DriverException.class, open::close).getMessage());
  }
}

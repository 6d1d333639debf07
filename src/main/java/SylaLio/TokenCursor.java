package SylaLio;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SQL text a token at a time: words and numbers, "quoted" names whole, and single symbols.
 */
public class TokenCursor {

  private static final Pattern TOKEN = Pattern.compile("\"(?:[^\"]|\"\")*\"|\\w+|\\S");

  private final List<Token> tokens = new ArrayList<Token>();
  private int position;

  public TokenCursor(String text) {
    Matcher m = TOKEN.matcher(text);
    while (m.find()) {
      tokens.add(new Token(m.group()));
    }
  }

  /**
   * The next token, left unread; an empty one at the end.
   */
  public Token peek() {
    return position < tokens.size() ? tokens.get(position) : new Token("");
  }

  public Token next() throws DriverException {
    if (position >= tokens.size()) {
      throw new DriverException("The SQL text ends too soon.");
    }
    return tokens.get(position++);
  }

  /**
   * Reads the next token, which must be the text (any case).
   */
  public void expect(String text) throws DriverException {
    Token t = next();
    if (!t.is(text)) {
      throw new DriverException("Expected " + text + " but found " + t.getText() + ".");
    }
  }
}

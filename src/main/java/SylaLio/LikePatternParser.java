/*
 * Splits a LIKE-style pattern into one token per character, each carrying wildcard and escape
 * flags. It can then rebuild the text with the escaping backslashes removed. tokenize must run
 * first, since getUnescapedText reads the token list it fills and returns null while that list is
 * empty. The rebuilt text is cached after the first successful call.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.List;

class LikePatternParser
{
  private String pattern;
  private int index;
  private int length;
  private List<PatternToken> tokens;
  private String plainText;

  public LikePatternParser(String pattern)
  {
    this.pattern = pattern;
    this.index = 0;
    this.length = pattern.length();
    this.tokens = new ArrayList<PatternToken>();
  }

  /**
   * Each character becomes one token. A token is marked escaped when it directly follows a
   * backslash. '%' and '_' are marked as wildcards even when escaped, so callers must check both flags.
   */
  public PatternToken[] tokenize()
  {
    boolean escaped = false;

    while(index < length)
    {
      boolean wildcard = false;
      boolean escapeNext = false;
      char current = pattern.charAt(index);

      // A backslash that is itself escaped is an ordinary character. So two backslashes in a row
      // give one escaping backslash followed by an escaped literal one.
      if(current == '\\' && !escaped)
      {
        escapeNext = true;
      }
      else if(current == '%' || current == '_')
      {
        wildcard = true;
      }

      tokens.add(new PatternToken(current, wildcard, escaped));
      escaped = escapeNext;
      index++;
    }

    return tokens.toArray(new PatternToken[tokens.size()]);
  }

  /**
   * A backslash is dropped only when it is unescaped and followed by one of % _ ^ [ ] or another
   * backslash. For example, 'a\%b' gives 'a%b', while 'a\xb' keeps its backslash.
   */
  public String getUnescapedText()
  {
    if(plainText == null)
    {
      if(tokens == null || tokens.size() == 0)
      {
        return null;
      }

      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < tokens.size(); i++)
      {
        PatternToken token = tokens.get(i);
        char value = token.getChar();

        if(token.getChar() == '\\' && !token.isEscaped() && i + 1 < tokens.size())
        {
          char nextValue = tokens.get(i + 1).getChar();

          if(nextValue == '%' || nextValue == '_' || nextValue == '^' ||
                  nextValue == '[' || nextValue == ']' || nextValue == '\\')
          {
            continue;
          }
        }

        builder.append(value);
      }

      plainText = builder.toString();
    }

    return plainText;
  }
}

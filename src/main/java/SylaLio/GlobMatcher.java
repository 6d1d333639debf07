/*
 * Matches a whole string against a glob pattern with '*', '?', bracket classes with ranges and
 * backslash escapes, optionally ignoring case. The public entry points turn both strings into char
 * arrays and delegate to matchCharsIgnoreCase. That method walks both arrays with two positions
 * and recurses to handle '*'.
 */
package SylaLio;

class GlobMatcher
{
  public static boolean matches(String value, String globPattern)
  {
    return matchChars(value.toCharArray(), 0, globPattern.toCharArray(), 0);
  }

  public static boolean matchesIgnoreCase(String value, String globPattern, boolean ignoreCase)
  {
    return matchCharsIgnoreCase(value.toCharArray(), 0, globPattern.toCharArray(), 0, ignoreCase);
  }

  public static boolean matchChars(char[] valueChars, int valuePos, char[] globPatternChars, int globPos)
  {
    return matchCharsIgnoreCase(valueChars, valuePos, globPatternChars, globPos, false);
  }

  public static boolean matchCharsIgnoreCase(char[] valueChars, int valuePos, char[] globPatternChars, int globPos, boolean ignoreCase)
  {
    outer:
    while(globPatternChars.length != globPos)
    {
      // Once the value is used up, only '*' may still match, because it can match nothing; any
      // other pattern character fails.
      if(valueChars.length == valuePos)
      {
        if(globPatternChars[globPos] != '*')
        {
          return false;
        }
      }

      // For '*', the rest of the pattern is tried at each value position from here onward, and a
      // trailing '*' matches whatever is left. Example: 'a*c' against 'abbc' consumes 'a', then
      // the rest 'c' fails at 'b' and 'b' and succeeds at 'c'.
      if(globPatternChars[globPos] == '*')
      {
        globPos++;

        if(globPatternChars.length == globPos)
        {
          return true;
        }

        while(!matchCharsIgnoreCase(valueChars, valuePos, globPatternChars, globPos, ignoreCase))
        {
          if(valueChars.length == valuePos)
          {
            return false;
          }
          valuePos++;
        }

        return true;
      }
      else if(globPatternChars[globPos] == '?')
      {
        // '?' consumes exactly one value character.
        globPos++;
        valuePos++;
      }
      else if(globPatternChars[globPos] == '[')
      {
        // Bracket class: each entry is tried against the current value character. On a hit, the
        // pattern moves past the closing ']' and matching continues.
        globPos++;

        while(globPatternChars.length == globPos || globPatternChars[globPos] != ']')
        {
          if(globPatternChars.length == globPos)
          {
            return false;
          }

          if(globPatternChars[globPos] == valueChars[valuePos])
          {
            while(globPatternChars.length == globPos || globPatternChars[globPos] != ']')
            {
              if(globPatternChars.length == globPos)
              {
                globPos--;
                break;
              }
              globPos++;
            }

            globPos++;
            valuePos++;

            continue outer;
          }
          else
          {
            // A range 'x-y' is recognized when '-' is followed by a character other than ']'. The
            // test accepts a value between the ends in either order, so '[a-c]' and '[c-a]' both
            // match 'b'.
            if(globPos + 2 < globPatternChars.length && globPatternChars[globPos + 1] == '-' && globPatternChars[globPos + 2] != ']')
            {
              if(globPatternChars.length <= globPos + 2)
              {

                return false;
              }

              boolean in = false;
              char endchar = globPatternChars[globPos + 2];
              
              if(globPatternChars[globPos] <= valueChars[valuePos] && endchar >= valueChars[valuePos])
              {
                in = true;
              }
              else if(globPatternChars[globPos] >= valueChars[valuePos] && endchar <= valueChars[valuePos])
              {
                in = true;
              }

              if(in)
              {
                while(globPatternChars.length == globPos || globPatternChars[globPos] != ']')
                {
                  if(globPatternChars.length == globPos)
                  {
                    globPos--;
                    break;
                  }
                  globPos++;
                }

                globPos++;
                valuePos++;

                continue outer;
              }
              else
              {
                // On a miss, the '-' and the range end are skipped here, and the step below moves
                // past the range start.
                globPos += 2;
              }
            }
 
            globPos++;
          }
        }

        // no entry of the character class matched
        return false;
      }
      else
      {
        // A backslash makes the next pattern character literal, so an escaped '*' matches only
        // '*'. A backslash at the end of the pattern fails the match.
        if(globPatternChars[globPos] == '\\')
        {
          globPos++;

          if(globPatternChars.length == globPos)
          {
            return false;
          }
        }

        char left = globPatternChars[globPos];
        char right = valueChars[valuePos];

        // With ignoreCase, both characters are upper-cased before they are compared.
        if(ignoreCase)
        {
          left = Character.toUpperCase(left);
          right = Character.toUpperCase(right);
        }

        if(left != right)
        {
          return false;
        }

        globPos++;
        valuePos++;
      }
    }

    // The pattern is used up, so the match succeeds only if the whole value was consumed too.
    return valueChars.length == valuePos;
  }
}

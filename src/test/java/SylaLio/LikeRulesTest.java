/*
 * Checks QueryFilter's rewriting of LIKE. A pattern with no live wildcard becomes = on its
 * unescaped text, and wildcards, non-constant operands, bad patterns and NOT LIKE are kept. Also
 * checks how LikePatternParser marks escaped characters and wildcards.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LikeRulesTest {

  private static SqlExpression filtered(String condition) throws Exception {
    return QueryFilter.run((Query) SqlParser.parse("SELECT a FROM t WHERE " + condition), null).getWhere();
  }

  /** "= text" when the LIKE became an equality on a literal, else the operator (and function) left. */
  private static String rewritten(SqlExpression e) {
    ComparisonExpression c = (ComparisonExpression) e;
    SqlExpression r = c.getRight();
    // For example, a Literal with text "x_y" gives "= x_y"; any other right side gives its class
    // name.
    return c.getOperator().getSql() + " " + (r instanceof Literal ? ((Literal) r).getText() : r.getClass().getSimpleName());
  }

  @Test
  void likeWithoutWildcardsBecomesEqualityOnTheUnescapedText() throws Exception {
    // The Java literal is backslash then underscore, so the underscore is escaped and the text is
    // x_y.
    assertEquals("= x_y", rewritten(filtered("a LIKE 'x\\_y'")));
    assertEquals("= x%", rewritten(filtered("a LIKE 'x!%' ESCAPE '!'")));
    // A call whose argument has no wildcard is rewritten too, leaving the call as the right side.
    assertEquals("= FunctionCall", rewritten(filtered("a LIKE UPPER('abc')")));
    BinaryLogicalExpression and = (BinaryLogicalExpression) filtered("a LIKE 'b' AND NOT c LIKE 'd'");
    assertEquals("= b", rewritten(and.getLeft()));
    assertEquals("= d", rewritten(((NotExpression) and.getRight()).getOperand()));
  }

  @Test
  void wildcardsNonConstantsAndBadPatternsKeepTheLike() throws Exception {
    // In order: a trailing %, a live _, a bracket set, an escaped % followed by a live one, a
    // wildcard inside the call's argument, a parameter, and a pattern ending in a bare escape.
    for (String kept : new String[] {"a LIKE 'x%'", "a LIKE 'x_y'", "a LIKE '[ab]'", "a LIKE 'x\\%%'", "a LIKE UPPER('a%')", "a LIKE ?", "a LIKE 'x\\'"}) {
      assertTrue(rewritten(filtered(kept)).startsWith("LIKE"), kept);
    }
    assertEquals("NOT LIKE b", rewritten(filtered("a NOT LIKE 'b'")));
  }

  @Test
  void patternTokensMarkLiveWildcardsAndUnescape() {
    // The Java literal is five characters: backslash, backslash, backslash, %, _.
    LikePatternParser p = new LikePatternParser("\\\\\\%_");
    // Null until tokenize has run.
    assertNull(p.getUnescapedText());
    PatternToken[] t = p.tokenize();
    assertTrue(t[1].isEscaped() && !t[2].isEscaped(), "an escaped backslash escapes nothing");
    assertTrue(t[3].isEscaped() && t[3].isWildcard());
    assertTrue(t[4].isWildcard() && !t[4].isEscaped());
    assertEquals("\\%_", p.getUnescapedText());
  }
}

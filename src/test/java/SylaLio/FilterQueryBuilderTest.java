/*
 * Checks the search text FilterQueryBuilder makes from a WHERE clause over the Tickets columns.
 * Supported comparisons become field:value terms joined with AND or OR, unsupported ones are
 * dropped, and the text is held within 512 characters.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterQueryBuilderTest {

  /**
   * The search text the builder makes of a Tickets WHERE, through the Tickets script's columns.
   */
  private static FilterQueryBuilder build(String where) throws Exception {
    FilterQueryBuilder b = new FilterQueryBuilder();
    // bind comes before parse; the cast expects a SELECT to parse to a Query.
    b.bind((Query) SqlParser.parse("SELECT Id FROM Tickets WHERE " + where), new SchemaCatalog().getTable("Tickets").getColumns());
    b.parse();
    return b;
  }

  @Test
  void andOrInAndDatesBecomeSearchTerms() throws Exception {
    // The >= comparison is written as :> in the search text.
    assertEquals("status:2 AND priority:>2", build("Status = 2 AND Priority >= 2").whereClause.toString());
    assertEquals("(status:2 OR priority:4)", build("Status = 2 OR Priority = 4").whereClause.toString());
    FilterQueryBuilder in = build("Status IN (2, 3)");
    // IN becomes a parenthesised, lower-case "or" of equalities and sets hasIn.
    assertEquals("(status:2 or status:3)", in.whereClause.toString());
    assertTrue(in.hasIn);
    // The time of day is dropped and only the date is kept.
    assertEquals("created_at:>'2026-01-05'", build("CreatedAt > '2026-01-05 10:00:00'").whereClause.toString());
    // An unsupported term under AND is dropped while the rest stays.
    assertEquals("status:2", build("Status = 2 AND Subject = 'x'").whereClause.toString());
    assertEquals("status:3 AND group_id:3002", build("Status = 3 AND Subject = 'a' AND Description = 'b' AND GroupId = 3002").whereClause.toString());
    // The OR group containing an unsupported term is dropped whole, leaving only Priority = 1.
    assertEquals("priority:1", build("((Status = 2 OR Priority = 4) AND Subject = 'x' OR GroupId = 3001) AND Priority = 1").whereClause.toString());
    FilterQueryBuilder spam = build("Spam = false AND Status = 2");
    assertEquals("status:2", spam.whereClause.toString());
    // Spam goes into the filter map, not into the search text.
    assertEquals("false", spam.getFilters().get("spam").getValue());
  }

  @Test
  void aNegationIsLeftToTheEngine() throws Exception {
    assertEquals("", build("NOT (Status = 2)").whereClause.toString());
    assertEquals("priority:1", build("NOT (Status = 2) AND Priority = 1").whereClause.toString());
  }

  @Test
  void theTextStaysWithin512Characters() throws Exception {
    StringBuilder and = new StringBuilder("Status = 2");
    StringBuilder or = new StringBuilder("Status = 2");
    for (int i = 0; i < 60; i++) {
      and.append(" AND Priority = ").append(i);
      or.append(" OR Priority = ").append(i);
    }
    String cut = build(and.toString()).whereClause.toString();
    // A long AND chain is cut at a term boundary, leaving no dangling " AND ".
    assertTrue(cut.length() <= 512 && cut.startsWith("status:2 AND priority:0") && !cut.endsWith(" AND "), cut);
    // An OR chain too long for the limit gives no text rather than a cut one.
    assertEquals("", build(or.toString()).whereClause.toString());
    // A top-level OR over the long AND chain also empties the whole text.
    assertEquals("", build(and + " OR GroupId = 3002").whereClause.toString());
  }
}

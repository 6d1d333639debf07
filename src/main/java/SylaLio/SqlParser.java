/*
 * Turns one SQL string into a statement object. The constructor first tokenizes the whole text
 * into a list that always ends with an END token. parse then picks a statement method by its first
 * keyword, and the recursive-descent methods below move one shared cursor, pos, over that list.
 * Each ? met along the way becomes a ParameterExpression, appended to a shared list that is handed
 * to the finished statement. After the statement only an optional ';' and then END may follow.
 */
package SylaLio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hand-written recursive-descent parser for the driver's SQL: SELECT, INSERT, UPDATE, DELETE and
 * EXEC/EXECUTE. Keywords ignore case; identifiers are plain, "double-quoted" or [bracketed].
 * Precedence, lowest first: OR, AND, NOT, comparison, + -, * /, unary minus.
 */
public class SqlParser {

  /**
   * Token kinds. Every token list ends with exactly one END token, which peek falls back on when
   * looking past the end.
   */
  private static final int IDENT = 0, QUOTED = 1, STRING = 2, NUMBER = 3, PARAM = 4, SYMBOL = 5, END = 6;

  /** Words that end an expression or a clause, so they are never read as a name or an alias. */
  private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("SELECT", "FROM", "WHERE",
      "ORDER", "BY", "AND", "OR", "NOT", "AS", "LIMIT", "OFFSET", "IN", "IS", "LIKE", "BETWEEN",
      "ESCAPE", "ON", "JOIN", "UNION", "HAVING", "VALUES", "SET", "INTO", "DISTINCT", "ASC", "DESC"));

  /**
   * start and end are character offsets into sql, end exclusive. They let error messages give a
   * position and let item and subquery text be cut from the original string.
   */
  private static final class Token {
    final int kind;
    final String text;
    final int start;
    final int end;

    Token(int kind, String text, int start, int end) {
      this.kind = kind;
      this.text = text;
      this.start = start;
      this.end = end;
    }
  }

  private final String sql;
  private final List<Token> tokens = new ArrayList<>();
  /**
   * Filled in the order the markers are parsed, which is left-to-right text order, so a marker's
   * index equals its place in this list.
   */
  private final List<ParameterExpression> parameters = new ArrayList<>();
  /**
   * Index of the next unread token.
   */
  private int pos;

  private SqlParser(String sql) throws DriverException {
    this.sql = sql;
    tokenize();
  }

  /**
   * Parses one statement; a trailing ';' is allowed.
   */
  public static SqlStatement parse(String sql) throws DriverException {
    SqlParser p = new SqlParser(sql);
    SqlStatement s;
    // Only checked here, not consumed, because parseQuery expects SELECT itself; it is also
    // entered that way for subqueries.
    if (p.isKeyword("SELECT")) {
      s = p.parseQuery();
    } else if (p.acceptKeyword("INSERT")) {
      s = p.parseInsert();
    } else if (p.acceptKeyword("UPDATE")) {
      s = p.parseUpdate();
    } else if (p.acceptKeyword("DELETE")) {
      s = p.parseDelete();
    } else if (p.acceptKeyword("EXEC") || p.acceptKeyword("EXECUTE")) {
      s = p.parseExec();
    } else {
      throw p.error("SELECT, INSERT, UPDATE, DELETE or EXEC");
    }
    p.acceptSymbol(";");
    // Anything left after the statement and its optional ';', such as a second statement, is an
    // error.
    if (p.peek().kind != END) {
      throw p.error("the end of the statement");
    }
    s.parameters = p.parameters;
    return s;
  }

  // ---- statements

  private Query parseQuery() throws DriverException {
    expectKeyword("SELECT");
    Query q = new Query();
    q.distinct = acceptKeyword("DISTINCT");
    do {
      q.columns.add(parseSelectItem());
    } while (acceptSymbol(","));
    if (acceptKeyword("FROM")) {
      q.tableName = identifier();
      // With "s.t" the first name is moved to schemaName and the second becomes the table.
      if (acceptSymbol(".")) {
        q.schemaName = q.tableName;
        q.tableName = identifier();
      }
      q.tableAlias = alias();
    }
    if (acceptKeyword("WHERE")) {
      q.where = parseExpression();
    }
    if (acceptKeyword("ORDER")) {
      expectKeyword("BY");
      parseOrderItems(q.orderBy);
    }
    // LIMIT is read before OFFSET, so "OFFSET 5 LIMIT 10" leaves LIMIT unread and fails the end
    // check in parse.
    if (acceptKeyword("LIMIT")) {
      q.limit = parseLimitValue();
    }
    if (acceptKeyword("OFFSET")) {
      q.offset = parseLimitValue();
    }
    return q;
  }

  private NamedExpression parseSelectItem() throws DriverException {
    if (acceptSymbol("*")) {
      return new ColumnReference(null, "*");
    }
    // Three tokens of lookahead recognise "t.*"; after identifier() reads t, pos += 2 skips the
    // '.' and '*'.
    if (isName(peek()) && isSymbol(peek(1), ".") && isSymbol(peek(2), "*")) {
      String table = identifier();
      pos += 2;
      return new ColumnReference(table, "*");
    }
    // start and the end of the last consumed token bound the item's source text. For "a + 1" the
    // item keeps "a + 1" with its original spacing.
    int start = peek().start;
    SqlExpression e = parseExpression();
    NamedExpression item = e instanceof NamedExpression ? (NamedExpression) e
        : new NamedExpression(sql.substring(start, tokens.get(pos - 1).end), null, e);
    String alias = alias();
    if (alias != null) {
      item.setAlias(alias);
    }
    return item;
  }

  private String alias() throws DriverException {
    if (acceptKeyword("AS")) {
      return identifier();
    }
    Token t = peek();
    // Without AS, a quoted name or a non-reserved word is taken as the alias. "SELECT a b FROM t"
    // gives alias b, while in "SELECT a FROM t" FROM is reserved and ends the item.
    return t.kind == QUOTED || (t.kind == IDENT && !RESERVED.contains(t.text.toUpperCase())) ? identifier() : null;
  }

  private void parseOrderItems(List<OrderItem> items) throws DriverException {
    do {
      SqlExpression e = parseExpression();
      // ASC is optional and is the default, so only DESC sets the flag.
      boolean desc = acceptKeyword("DESC");
      if (!desc) {
        acceptKeyword("ASC");
      }
      items.add(new OrderItem(e, desc));
    } while (acceptSymbol(","));
  }

  private SqlExpression parseLimitValue() throws DriverException {
    Token t = peek();
    // Only an unsigned number token or a ? is accepted; "-1" fails because '-' is a symbol token.
    if (t.kind == NUMBER) {
      pos++;
      return new Literal(LiteralType.NUMBER, t.text);
    }
    if (t.kind == PARAM) {
      pos++;
      return newParameter();
    }
    throw error("a number or ?");
  }

  private InsertStatement parseInsert() throws DriverException {
    expectKeyword("INTO");
    InsertStatement s = new InsertStatement();
    s.tableName = tableName();
    expectSymbol("(");
    do {
      s.columns.add(identifier());
    } while (acceptSymbol(","));
    expectSymbol(")");
    expectKeyword("VALUES");
    expectSymbol("(");
    do {
      s.values.add(parseExpression());
    } while (acceptSymbol(","));
    expectSymbol(")");
    // "INSERT INTO t (a, b) VALUES (1)" parses fully and is rejected here with 2 columns against 1
    // value.
    if (s.columns.size() != s.values.size()) {
      throw new DriverException("INSERT names " + s.columns.size() + " columns but gives " + s.values.size() + " values.");
    }
    return s;
  }

  private UpdateStatement parseUpdate() throws DriverException {
    UpdateStatement s = new UpdateStatement();
    s.tableName = tableName();
    expectKeyword("SET");
    do {
      s.columns.add(identifier());
      expectSymbol("=");
      s.values.add(parseExpression());
    } while (acceptSymbol(","));
    if (acceptKeyword("WHERE")) {
      s.where = parseExpression();
    }
    return s;
  }

  private DeleteStatement parseDelete() throws DriverException {
    expectKeyword("FROM");
    DeleteStatement s = new DeleteStatement();
    s.tableName = tableName();
    if (acceptKeyword("WHERE")) {
      s.where = parseExpression();
    }
    return s;
  }

  private ExecStatement parseExec() throws DriverException {
    ExecStatement s = new ExecStatement();
    s.procedureName = tableName();
    // An EXEC with nothing after the procedure name, or only a ';', has no arguments.
    if (peek().kind != END && !isSymbol(peek(), ";")) {
      do {
        s.parameterNames.add(identifier());
        expectSymbol("=");
        s.values.add(parseExpression());
      } while (acceptSymbol(","));
    }
    return s;
  }

  /** [schema.]name; the name alone is kept. */
  private String tableName() throws DriverException {
    String name = identifier();
    // Every qualifier is dropped: "db.dbo.t" returns "t".
    while (acceptSymbol(".")) {
      name = identifier();
    }
    return name;
  }

  // ---- expressions

  private SqlExpression parseExpression() throws DriverException {
    SqlExpression left = parseAnd();
    while (acceptKeyword("OR")) {
      // Left-associative: "a OR b OR c" builds Or(Or(a, b), c).
      left = new BinaryLogicalExpression(LogicalOperator.Or, left, parseAnd());
    }
    return left;
  }

  private SqlExpression parseAnd() throws DriverException {
    SqlExpression left = parseNot();
    while (acceptKeyword("AND")) {
      left = new BinaryLogicalExpression(LogicalOperator.And, left, parseNot());
    }
    return left;
  }

  private SqlExpression parseNot() throws DriverException {
    if (acceptKeyword("NOT")) {
      // Recursion lets NOT repeat, as in "NOT NOT a", and makes NOT bind looser than comparisons.
      return new NotExpression(parseNot());
    }
    return parseComparison();
  }

  private SqlExpression parseComparison() throws DriverException {
    SqlExpression left = parseAdditive();
    Token t = peek();
    if (t.kind == SYMBOL) {
      // A symbol the operator table does not know, such as ')', gives null and is left for the
      // caller.
      ComparisonOperator op = ComparisonExpression.parseOperator(t.text);
      if (op != null) {
        pos++;
        // The right side is read at additive level, so comparisons do not chain: in "a < b < c"
        // the second '<' is left unread and the statement fails later.
        return new ComparisonExpression(left, op, parseAdditive());
      }
    }
    if (acceptKeyword("IS")) {
      boolean not = acceptKeyword("NOT");
      expectKeyword("NULL");
      return new ComparisonExpression(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS,
          new Literal(LiteralType.NULL, null));
    }
    boolean not = false;
    // NOT is consumed here only when LIKE, IN or BETWEEN follows it, using two tokens of
    // lookahead.
    if (isKeyword("NOT") && (isKeyword(peek(1), "LIKE") || isKeyword(peek(1), "IN") || isKeyword(peek(1), "BETWEEN"))) {
      pos++;
      not = true;
    }
    if (acceptKeyword("LIKE")) {
      SqlExpression pattern = parseAdditive();
      SqlExpression escape = acceptKeyword("ESCAPE") ? parseAdditive() : null;
      return new ComparisonExpression(left, not ? ComparisonOperator.NOT_LIKE : ComparisonOperator.LIKE, pattern, escape);
    }
    if (acceptKeyword("IN")) {
      ComparisonOperator op = not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN;
      // Taken before '(' so that the subquery's text includes both parentheses.
      int start = peek().start;
      expectSymbol("(");
      if (isKeyword("SELECT")) {
        Query q = parseQuery();
        expectSymbol(")");
        return new ComparisonExpression(left, op, new SubqueryExpression(sql.substring(start, tokens.get(pos - 1).end), q));
      }
      List<SqlExpression> values = new ArrayList<>();
      do {
        values.add(parseAdditive());
      } while (acceptSymbol(","));
      expectSymbol(")");
      return new ComparisonExpression(left, op, new ValueList(values));
    }
    if (acceptKeyword("BETWEEN")) {
      SqlExpression low = parseAdditive();
      // The AND here belongs to BETWEEN; low is read at additive level, which never consumes AND.
      expectKeyword("AND");
      SqlExpression high = parseAdditive();
      // "x BETWEEN 1 AND 5" becomes x >= 1 AND x <= 5, with the same left object in both
      // comparisons; NOT wraps the whole pair.
      SqlExpression e = new BinaryLogicalExpression(LogicalOperator.And,
          new ComparisonExpression(left, ComparisonOperator.BIGGER_EQUAL, low),
          new ComparisonExpression(left, ComparisonOperator.SMALLER_EQUAL, high));
      return not ? new NotExpression(e) : e;
    }
    return left;
  }

  private SqlExpression parseAdditive() throws DriverException {
    SqlExpression left = parseMultiplicative();
    while (isSymbol(peek(), "+") || isSymbol(peek(), "-")) {
      // The operator is kept as its single character, '+' or '-'.
      char op = next().text.charAt(0);
      left = new ArithmeticExpression(op, left, parseMultiplicative());
    }
    return left;
  }

  private SqlExpression parseMultiplicative() throws DriverException {
    SqlExpression left = parseUnary();
    while (isSymbol(peek(), "*") || isSymbol(peek(), "/")) {
      char op = next().text.charAt(0);
      left = new ArithmeticExpression(op, left, parseUnary());
    }
    return left;
  }

  private SqlExpression parseUnary() throws DriverException {
    if (acceptSymbol("-")) {
      SqlExpression e = parseUnary();
      // A minus in front of a number literal is folded into its text: "-5" gives literal "-5", and
      // "- -5" flips it back to "5". Any other operand becomes a subtraction with a null left
      // side.
      if (e instanceof Literal && ((Literal) e).getType() == LiteralType.NUMBER) {
        String text = ((Literal) e).getText();
        return new Literal(LiteralType.NUMBER, text.startsWith("-") ? text.substring(1) : "-" + text);
      }
      return new ArithmeticExpression('-', null, e);
    }
    // Unary plus is dropped and yields the operand itself.
    if (acceptSymbol("+")) {
      return parseUnary();
    }
    return parsePrimary();
  }

  private SqlExpression parsePrimary() throws DriverException {
    Token t = peek();
    switch (t.kind) {
      case NUMBER:
        pos++;
        return new Literal(LiteralType.NUMBER, t.text);
      case STRING:
        pos++;
        return new Literal(LiteralType.STRING, t.text);
      case PARAM:
        pos++;
        return newParameter();
      case SYMBOL:
        if (t.text.equals("(")) {
          pos++;
          if (isKeyword("SELECT")) {
            Query q = parseQuery();
            expectSymbol(")");
            // The text runs from the '(' token through the ')' just consumed.
            return new SubqueryExpression(sql.substring(t.start, tokens.get(pos - 1).end), q);
          }
          SqlExpression e = parseExpression();
          expectSymbol(")");
          return e;
        }
        break;
      case IDENT:
        String word = t.text.toUpperCase();
        if (word.equals("TRUE") || word.equals("FALSE")) {
          pos++;
          return new Literal(LiteralType.BOOLEAN, word.toLowerCase());
        }
        if (word.equals("NULL")) {
          pos++;
          return new Literal(LiteralType.NULL, null);
        }
        // DATE, TIME or TIMESTAMP followed by a string token is a typed literal. pos += 2 skips
        // both tokens, so peek(-1) is the string.
        if ((word.equals("DATE") || word.equals("TIME") || word.equals("TIMESTAMP")) && peek(1).kind == STRING) {
          pos += 2;
          return new Literal(LiteralType.valueOf(word), peek(-1).text);
        }
        // A reserved word cannot start an expression and falls through to the error below.
        if (RESERVED.contains(word)) {
          break;
        }
        return parseNameExpression();
      case QUOTED:
        return parseNameExpression();
      default:
        break;
    }
    throw error("an expression");
  }

  /** A column, table.column, or a function call. */
  private SqlExpression parseNameExpression() throws DriverException {
    String name = identifier();
    if (acceptSymbol(".")) {
      return new ColumnReference(name, identifier());
    }
    if (!acceptSymbol("(")) {
      return new ColumnReference(null, name);
    }
    ExpressionList<Expression> args = new ExpressionList<>();
    // Only a lone "*" argument is special, as in COUNT(*); empty parentheses give an empty
    // argument list.
    if (acceptSymbol("*")) {
      args.add(new ColumnReference(null, "*"));
    } else if (!isSymbol(peek(), ")")) {
      do {
        args.add(parseExpression());
      } while (acceptSymbol(","));
    }
    expectSymbol(")");
    FunctionCall f = new FunctionCall(name, args);
    // IGNORE NULLS and then an OVER window may follow the call's closing parenthesis, in that
    // order.
    if (acceptKeyword("IGNORE")) {
      expectKeyword("NULLS");
      f.ignoreNulls = true;
    }
    if (acceptKeyword("OVER")) {
      f.over = true;
      expectSymbol("(");
      if (acceptKeyword("PARTITION")) {
        expectKeyword("BY");
        do {
          f.partitionBy.add(parseExpression());
        } while (acceptSymbol(","));
      }
      if (acceptKeyword("ORDER")) {
        expectKeyword("BY");
        parseOrderItems(f.overOrderBy);
      }
      expectSymbol(")");
    }
    return f;
  }

  private ParameterExpression newParameter() {
    // The index is taken before the add, so the first marker gets 0.
    ParameterExpression p = new ParameterExpression(parameters.size());
    parameters.add(p);
    return p;
  }

  // ---- tokens

  private Token peek() {
    return peek(0);
  }

  private Token peek(int ahead) {
    // Lookahead past the end is clamped to the final END token; a negative ahead reads tokens
    // already consumed.
    return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
  }

  private Token next() {
    // Not clamped; callers only call it after peek has shown the token is there.
    return tokens.get(pos++);
  }

  private static boolean isName(Token t) {
    return t.kind == QUOTED || (t.kind == IDENT && !RESERVED.contains(t.text.toUpperCase()));
  }

  private static boolean isSymbol(Token t, String s) {
    return t.kind == SYMBOL && t.text.equals(s);
  }

  private static boolean isKeyword(Token t, String kw) {
    return t.kind == IDENT && t.text.equalsIgnoreCase(kw);
  }

  private boolean isKeyword(String kw) {
    return isKeyword(peek(), kw);
  }

  private boolean acceptKeyword(String kw) {
    if (isKeyword(kw)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expectKeyword(String kw) throws DriverException {
    if (!acceptKeyword(kw)) {
      throw error(kw);
    }
  }

  private boolean acceptSymbol(String s) {
    if (isSymbol(peek(), s)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expectSymbol(String s) throws DriverException {
    if (!acceptSymbol(s)) {
      throw error("'" + s + "'");
    }
  }

  private String identifier() throws DriverException {
    if (!isName(peek())) {
      throw error("a name");
    }
    return next().text;
  }

  private DriverException error(String expected) {
    Token t = peek();
    // Positions in messages are 1-based; the offending token is quoted from the original text.
    String found = t.kind == END ? "the end of the statement" : "'" + sql.substring(t.start, t.end) + "'";
    return new DriverException("SQL syntax error at position " + (t.start + 1) + ": expected " + expected + " but found " + found + ".");
  }

  private void tokenize() throws DriverException {
    int i = 0;
    int n = sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      int start = i;
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
        // A -- comment runs up to the newline, which is left to be skipped as whitespace.
        while (i < n && sql.charAt(i) != '\n') {
          i++;
        }
      } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
        int close = sql.indexOf("*/", i + 2);
        if (close < 0) {
          throw new DriverException("SQL syntax error at position " + (i + 1) + ": unclosed comment.");
        }
        i = close + 2;
      } else if (c == '\'' || c == '"' || c == '[') {
        char close = c == '[' ? ']' : c;
        StringBuilder sb = new StringBuilder();
        i++;
        while (true) {
          if (i >= n) {
            throw new DriverException("SQL syntax error at position " + (start + 1) + ": unclosed " + c + ".");
          }
          char d = sql.charAt(i++);
          if (d == close) {
            if (i < n && sql.charAt(i) == close) {
              sb.append(close);
              i++;
            } else {
              break;
            }
          } else {
            sb.append(d);
          }
        }
        // The token text has no quotes or brackets, but start and end cover them.
        tokens.add(new Token(c == '\'' ? STRING : QUOTED, sb.toString(), start, i));
      } else if (Character.isDigit(c)) {
        while (i < n && Character.isDigit(sql.charAt(i))) {
          i++;
        }
        // A '.' joins the number only if a digit follows, so "1." gives NUMBER "1" and then a '.'
        // symbol.
        if (i + 1 < n && sql.charAt(i) == '.' && Character.isDigit(sql.charAt(i + 1))) {
          i++;
          while (i < n && Character.isDigit(sql.charAt(i))) {
            i++;
          }
        }
        // An exponent is taken only when digits follow the e and its optional sign; in "2e" the e
        // starts an identifier.
        if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
          int j = i + 1;
          if (j < n && (sql.charAt(j) == '+' || sql.charAt(j) == '-')) {
            j++;
          }
          if (j < n && Character.isDigit(sql.charAt(j))) {
            i = j;
            while (i < n && Character.isDigit(sql.charAt(i))) {
              i++;
            }
          }
        }
        tokens.add(new Token(NUMBER, sql.substring(start, i), start, i));
      } else if (Character.isLetter(c) || c == '_') {
        // After the first letter or underscore, digits, '_' and '$' may follow.
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$')) {
          i++;
        }
        tokens.add(new Token(IDENT, sql.substring(start, i), start, i));
      } else if (c == '?') {
        i++;
        tokens.add(new Token(PARAM, "?", start, i));
      } else {
        // The two-character operators are matched before the one-character symbols, so "<=" stays
        // a single token.
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=")) {
          i += 2;
        } else if ("(),.;*+-/=<>".indexOf(c) >= 0) {
          i++;
        } else {
          throw new DriverException("SQL syntax error at position " + (i + 1) + ": unexpected character '" + c + "'.");
        }
        tokens.add(new Token(SYMBOL, sql.substring(start, i), start, i));
      }
    }
    // The END sentinel sits at offset n, so an error there reports the position just past the last
    // character.
    tokens.add(new Token(END, "", n, n));
  }
}

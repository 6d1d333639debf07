package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * Column types and function calls as SQL text, and column types read from SQL tokens.
 */
final class SqlFormatter {

  private SqlFormatter() {
  }

  /**
   * TYPE, TYPE(length) or TYPE(length,scale); a length of 0 is left out.
   */
  static String formatType(String type, int length, int scale) {
    return length <= 0 ? type : type + "(" + length + (scale > 0 ? "," + scale : "") + ")";
  }

  /**
   * A type name and the numbers in parentheses after it, such as DECIMAL(10,2); defaultType when
   * the tokens have ended.
   */
  static TypeInfo parseType(TokenCursor curs, String defaultType) throws DriverException {
    if (curs.peek().getText().isEmpty()) {
      return new TypeInfo(defaultType, new int[0]);
    }
    String name = curs.next().getText();
    List<Integer> args = new ArrayList<Integer>();
    if (curs.peek().is("(")) {
      Token t = curs.next();
      while (!t.is(")")) {
        args.add(Integer.valueOf(curs.next().getText()));
        t = curs.next();
      }
    }
    return new TypeInfo(name, args.stream().mapToInt(Integer::intValue).toArray());
  }

  /**
   * NAME(arg, ...), each argument as the writer writes it.
   */
  static String formatFunction(FunctionCall function, ExpressionWriter writer) throws DriverException {
    StringBuilder sb = new StringBuilder(function.getName()).append("(");
    for (Expression arg : function.getArguments()) {
      sb.append(sb.charAt(sb.length() - 1) == '(' ? "" : ", ").append(writer.write(arg));
    }
    return sb.append(")").toString();
  }
}

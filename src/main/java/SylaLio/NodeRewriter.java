package SylaLio;

import java.util.List;

/**
 * Rewrites a select item or function call into one the engine evaluates.
 */
interface NodeRewriter {

  /** The engine's rewriters, in the order they are tried. */
  NodeRewriter[] ALL = {new UtcDateRewriter(), new UtcTimeRewriter(), new UtcTimestampRewriter()};

  /**
   * The node rewritten; canRewrite has accepted it.
   */
  Expression rewrite(NamedExpression node) throws Exception;

  boolean canRewrite(NamedExpression node);

  /**
   * Rewrites the nodes in place, and the arguments of the function calls among them.
   */
  @SuppressWarnings("unchecked")
  static <T extends Expression> void rewriteAll(List<T> nodes) throws Exception {
    for (int i = 0; i < nodes.size(); i++) {
      Expression e = nodes.get(i);
      for (NodeRewriter r : ALL) {
        if (e instanceof NamedExpression && r.canRewrite((NamedExpression) e)) {
          e = r.rewrite((NamedExpression) e);
        }
      }
      if (e instanceof FunctionCall) {
        rewriteAll(((FunctionCall) e).getArguments());
      }
      nodes.set(i, (T) e);
    }
  }
}

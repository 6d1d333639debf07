/*
 * Rewrites a zero-argument UTC_TIME call into FORMAT over SYSUTCDATETIME with an HH:mm:ss pattern,
 * keeping any alias; canRewrite selects the calls and rewrite builds the replacement.
 */
package SylaLio;

/*
 * Rewrites UTC_TIME() as FORMAT(SYSUTCDATETIME(), 'HH:mm:ss').
 */
final class UtcTimeRewriter implements NodeRewriter
{
   private static final Literal timeFormat = new Literal(LiteralType.STRING, "HH:mm:ss");
   private static final FunctionCall sysUtcDateTime = new FunctionCall("SYSUTCDATETIME", new ExpressionList<>());

   @Override
   public Expression rewrite(NamedExpression node) throws Exception
   {
      // Nodes with other names are returned unchanged; the cast below relies on canRewrite having
      // accepted only FunctionCall nodes.
      if(!TextUtil.equalsIgnoreCase("UTC_TIME",node.getName()))
         return node;

      FunctionCall function = (FunctionCall)node;
      ExpressionList<Expression> parms = new ExpressionList<>();
      parms.add(sysUtcDateTime);
      parms.add(timeFormat);

      // UTC_TIME() aliased as t becomes FORMAT(SYSUTCDATETIME(), 'HH:mm:ss') aliased as t.
      if(node.hasAlias())
         return new FunctionCall("FORMAT", function.getAlias(),parms);

      return new FunctionCall("FORMAT", parms);
   }

   @Override
   public boolean canRewrite(NamedExpression node)
   {
      if(! (node instanceof FunctionCall))
         return false;

      FunctionCall function = (FunctionCall)node;
      // Calls that pass arguments are left alone.
      return TextUtil.equalsIgnoreCase("UTC_TIME", function.getName()) &&
              0 ==  function.getArguments().size();
   }

}

/*
 * Swaps zero-argument UTC_TIMESTAMP calls: canRewrite selects the nodes and rewrite builds the
 * replacement call, keeping alias and arguments.
 */
package SylaLio;

/**
 * 
 * Replace UTC_TIMESTAMP function to SYSUTCDATETIME
 * 
 */
final class UtcTimestampRewriter implements NodeRewriter {

	@Override
	public SqlExpression rewrite(NamedExpression node) throws Exception {
        // Other names pass through unchanged; the cast below relies on the node being a
        // FunctionCall, as canRewrite checks.
        if (!StringUtils.equalsIgnoreCase("UTC_TIMESTAMP", node.getName()))
            return node;

        FunctionCall func = (FunctionCall)node;

        if (node.hasAlias())
            return new FunctionCall("SYSUTCDATETIME", func.getAlias(), func.getArguments());
        else
            return new FunctionCall("SYSUTCDATETIME", func.getArguments());
    }

    @Override
    public boolean canRewrite(NamedExpression node) {
    	if (!(node instanceof FunctionCall)) {
    		return false;
    	}

    	FunctionCall func = (FunctionCall)node;

        // The name match ignores case; a call with any argument is left alone.
        return StringUtils.equalsIgnoreCase("UTC_TIMESTAMP", func.getName()) && 0 == func.getArguments().size();
    }
	
}

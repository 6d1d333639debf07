/*
 * Replaces an argument-free UTC_DATE call with FORMAT(SYSUTCDATETIME(), 'yyyy-MM-dd'), keeping the
 * original alias. canRewrite picks the calls to change; rewrite returns any operand with another
 * name unchanged.
 */
package SylaLio;

final class UtcDateRewriter implements NodeRewriter
{
    private static final Literal dateFormat = new Literal(LiteralType.STRING, "yyyy-MM-dd");
    /**
     * Both constants are shared, so every rewritten expression holds the same two argument
     * objects.
     */
    private static final FunctionCall sysUtcDateTime = new FunctionCall("SYSUTCDATETIME", new ExpressionList<Expression>());
    
    public UtcDateRewriter()
    {
    }

    @Override
    public Expression rewrite(NamedExpression operand) throws Exception
    {
        if (!StringUtils.equalsIgnoreCase("UTC_DATE", operand.getName()))
        {
            return operand;
        }
        
        // The cast assumes canRewrite accepted the operand; a UTC_DATE-named operand that is not a
        // FunctionCall throws ClassCastException.
        FunctionCall call = (FunctionCall)operand;        
        
        ExpressionList arguments = new ExpressionList();
        arguments.add(sysUtcDateTime);
        arguments.add(dateFormat);
                
        // For example, UTC_DATE() AS d becomes FORMAT(SYSUTCDATETIME(), 'yyyy-MM-dd') AS d.
        if (operand.hasAlias())
        {
            return new FunctionCall("FORMAT", call.getAlias(), arguments);
        }
        else
        {
            return new FunctionCall("FORMAT", arguments);
        }
    }

    @Override
    public boolean canRewrite(NamedExpression operand)
    {
        if(!(operand instanceof FunctionCall))
            return false;
        
        FunctionCall call = (FunctionCall)operand;
        // Case-insensitive name test plus an empty argument list: utc_date() passes, UTC_DATE(x)
        // does not.
        return StringUtils.equalsIgnoreCase("UTC_DATE", call.getName()) && 0 == call.getArguments().size();
    }   
}

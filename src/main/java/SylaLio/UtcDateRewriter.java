package SylaLio;

/**
 * Rewrites a zero-argument UTC_DATE() into FORMAT(SYSUTCDATETIME(), 'yyyy-MM-dd') and keeps any
 * alias.
 */
final class UtcDateRewriter implements NodeRewriter
{
    private static final Literal dateFormat = new Literal(DataType.STRING, "yyyy-MM-dd");
    private static final FunctionCall utcDateColumn = new FunctionCall("SYSUTCDATETIME", new ExpressionList<Expression>());
    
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
        
        // The cast relies on canRewrite having passed. An operand named UTC_DATE that is not a
        // FunctionCall would throw ClassCastException here.
        FunctionCall call0 = (FunctionCall)operand;        
        
        ExpressionList list1 = new ExpressionList();
        // Both arguments are shared static instances, reused in every rewritten call.
        list1.add(utcDateColumn);
        list1.add(dateFormat);
                
        if (operand.hasAlias())
        {
            return new FunctionCall("FORMAT", call0.getAlias(), list1);
        }
        else
        {
            return new FunctionCall("FORMAT", list1);
        }
    }

    @Override
    public boolean canRewrite(NamedExpression operand)
    {
        if(!(operand instanceof FunctionCall))
            return false;
        
        FunctionCall call0 = (FunctionCall)operand;
        return StringUtils.equalsIgnoreCase("UTC_DATE", call0.getName()) && 0 == call0.getArguments().size();
    }   
}

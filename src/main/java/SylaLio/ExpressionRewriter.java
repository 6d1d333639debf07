/*
 * Declares what a query expression rewriter offers: taking a query node as context, rewriting and
 * collecting ValueList expressions, matching two expressions, and reporting constant or aggregate
 * status.
 */
package SylaLio;

import java.util.List;

public interface ExpressionRewriter {

    public abstract void setContext(QueryNode node);

    public abstract boolean isConstant();

    public abstract ValueList rewrite(ValueList expression) throws Exception;

    public abstract boolean isAggregate();

    public abstract boolean matches(ValueList left, ValueList right, List<ValueList> leftExps) throws Exception;

    public abstract boolean accepts(boolean onlyOnce);

    public abstract void collect(ValueList expression, List<ValueList> uniqueExpressions) throws Exception;

}

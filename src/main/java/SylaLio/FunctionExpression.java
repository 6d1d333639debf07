/*
 * Expression type that adds nothing to BaseExpression beyond its constructor.
 */
package SylaLio;

public class FunctionExpression extends BaseExpression {

    public FunctionExpression(ExpressionContext context) {
        
        super(context);
        
    }

}

/*
 * Query filter that runs LikeEscapeVisitor over the query and then hands the query to the next
 * filter in the chain, if any. A failure while visiting is logged at level 2 and the query still
 * goes on unchanged by the failed visit.
 */
package SylaLio;

final class LikeEscapeFilter extends QueryFilter {
    
    public LikeEscapeFilter(QueryFilter next) {
        
        super(next);
        
    }

    @Override
    public Query apply(Query query) {

        // The visitor changes the query in place; the same query object is passed on.
        try {
            
            LikeEscapeVisitor visitor = new LikeEscapeVisitor();
            visitor.apply(query);
            
        } catch (Exception ex) {
            
            // Errors are only logged, never rethrown, so one bad expression cannot stop the rest
            // of the chain.
            if (logger != null) {
                logger.log(2, logSource, StringUtils.getMessage(ex));
            }
            
        }

        // Without a next filter the chain ends here and returns the query.
        if (next != null)
            return next.apply(query);
        
        return query;

    }
    
    // Turns a LIKE whose pattern holds no wildcards into an EQUAL comparison on the unescaped text.
    class LikeEscapeVisitor extends QueryVisitor {

        @Override
        protected SqlExpression apply(SqlExpression exp) throws Exception {
            
            // Other expression kinds go to the base visitor, which can reach nested comparisons.
            if (!(exp instanceof ComparisonExpression))
                return super.apply(exp);
            
            ComparisonExpression node = (ComparisonExpression)exp;
            
            // Comparisons other than LIKE are left as they are.
            if (ComparisonOperator.LIKE != node.getOperator())
                return exp;
            
            String like;
            // Backslash unless the LIKE has an ESCAPE clause; the UPPER branch never reads that
            // clause.
            char escape = '\\';
            
            // UPPER over a constant is accepted; its literal is upper-cased before scanning.
            if (node.getRight() instanceof FunctionCall && StringUtils.equalsIgnoreCase("UPPER", ((FunctionCall)node.getRight()).getName()) && ((SqlExpression)((FunctionCall)node.getRight()).getArguments().get(0)).isConstant())
                like = StringUtils.toUpper(((SqlExpression)((FunctionCall)node.getRight()).getArguments().get(0)).getLiteral().valueOrDefault(""));
            else if (!node.getRight().isConstant())
                return exp;
            else {
                // A missing literal value scans as an empty pattern.
                like = node.getRight().getLiteral().valueOrDefault("");
                
                // Only the first character of the ESCAPE literal counts.
                if (node.getEscape() != null)
                    escape = node.getEscape().getLiteral().valueOrDefault(null).charAt(0);
            }
            
            StringBuilder unescapedLike = new StringBuilder();
            // Any unescaped %, [, ] or _ keeps the LIKE.
            String indicators = "%[]_";
            
            // Example with backslash escape: a\_b scans to a_b and becomes EQUAL 'a_b', while a%b
            // stops at the percent sign and stays a LIKE.
            boolean removeEscape = true;
            
            for (int ndx = 0; ndx < like.length(); ndx++) {
                
                char ch = like.charAt(ndx);
                
                if (ch == escape) {
                    
                    // An escape character is dropped, and the character after it is copied
                    // literally. One that ends the pattern keeps the LIKE.
                    ndx++;
                    
                    if (ndx == like.length()) {
                        removeEscape = false;
                        break;
                    }
                    unescapedLike.append(like.charAt(ndx));
                    
                } else {
                    
                    unescapedLike.append(ch);
                    
                    if (indicators.indexOf(ch) != -1) {
                        
                        removeEscape = false;

                        break;
                        
                    }
                    
                }
                
            }
            
            if (removeEscape) {
                
                SqlExpression value = node.getRight();
                
                // Only a Literal right side gets the unescaped text; any other right side, such as
                // the UPPER call, is kept as it was.
                if (value instanceof Literal) {

                    value = withPattern(value.getLiteral(), unescapedLike.toString());
                    
                }
                
                // Field and escape are carried over unchanged; only the operator
                // changes.
                return new ComparisonExpression(node.getLeft(), ComparisonOperator.EQUAL, value, node.getEscape());
                
            } else
                return exp;
            
        }
        
        /**
         * The literal's type is kept for the new text.
         */
        private Literal withPattern(Literal literal, String pattern) {
            
            return new Literal(literal.getType(), pattern);
            
        }
        
    }
    
}

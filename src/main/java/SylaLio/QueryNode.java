/*
 * Describes a node in a query tree. A node can be walked through its parent and children,
 * reordered by swapping two children, and queried for column-like traits such as nullability,
 * uniqueness, key and index flags, type name, length and precision. Nodes also resolve left and
 * right values against a row, compute bounds for an operator and bind offset, accept a
 * SessionContext visitor, check compatibility with another node, convert to a Value expression and
 * validate themselves.
 */
package SylaLio;

import java.util.List;

public interface QueryNode extends ValueMatcher
{
    public String getName();
    public QueryNode getParent();
    public void swapChildren(QueryChild first, QueryChild second) throws Exception;
    
    public List<QueryChild> getChildren();
    public boolean isTerminal();
    public boolean isOptional();
    public boolean isDistinct();
    public boolean isNullable();
    public boolean isUnique();
    public boolean isPrimaryKey();
    public boolean isIndexed();
    public boolean isAutoIncrement();
    public boolean isComputed();
    public void addConstraint(Constraint constraint);
    
    public String getTypeName();
    
    public String getComment();    
        
    public int getLength();
    public void setLength(int length);
    
    public int getPrecision();
    public void setPrecision(int precision);
    
    public Bounds getBounds(int operatorType, int bindOffset);
    
    public void acceptVisitor(SessionContext context) throws Exception;
            
    public Value resolveLeft(ValueList row) throws Exception;
    public Value resolveRight(ValueList row) throws Exception;
    
    public QueryNode[] getChildArray();
    
    public boolean isCompatibleWith(QueryNode node, SessionContext context) throws Exception;
    public Value toExpression();
    public void validate() throws Exception;
}

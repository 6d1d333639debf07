/*
 * Query criterion bound to a query operand, with accessors for its name, value, result, index,
 * type and negation, and mutators for flags, items, children and siblings. It can also copy itself
 * and render itself into a StringBuilder.
 */
package SylaLio;

public interface SqlExecutionContext extends QueryCriteria  {
   QueryOperand getOperand();
   void setOperand(QueryOperand operand);

   String getName();
   Expression getValue();
   Expression getResult();
   boolean isNegated();
   void setFlags(int flags);
   int getCount();
   void addItem(int index, QueryItem item);
   void addChild(QueryChild child);
   void addSibling(SqlExecutionContext sibling) throws Exception;
   void setNegated(boolean negated);
   SqlExecutionContext copy() throws Exception;
   SqlExecutionContext withItem(int index, ValueType type) throws Exception;
   int getIndex();
   ValueType getType();
   StringBuilder appendTo(StringBuilder builder) throws Exception;
}

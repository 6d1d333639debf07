/*
 * Evaluates an IN or NOT IN subquery condition against a source table. canEvaluate accepts only
 * criteria on the source table and rejects updatable use of a restricted subquery. evaluate either
 * builds a subquery result from resolved values or renders the mapping as an SQL IN clause. When
 * neither gives a clause, it marks the result empty and uses FALSE. With index tracking on, it
 * also records the criteria and values and builds a compound index.
 */
package SylaLio;

class InSubqueryEvaluator extends SubqueryEvaluatorBase
{
   InSubqueryEvaluator(LogicalPlan logicalplan, QueryOperand operand,
                       InSubquery inSubquery, ClauseType location,
                       boolean in, boolean updatable)
   {
      super(logicalplan, operand, inSubquery, location, in, updatable);
   }

   @Override
   protected boolean canEvaluate(QueryCriteria criteria, boolean updatable)
   {
      if (!QueryUtil.sameTable(((SqlExecutionContext)criteria).getOperand().getTable(), source.getTable()))
         return false;
      else if (updatable && subquery.isRestricted())
      {
         builder.reject(RejectReason.UNSUPPORTED);
         return false;
      }
      return true;
   }

   @Override
   protected EvalResult evaluate(QueryCriteria criteria, QueryCriteria mapping, boolean in,
                                      boolean updatable) throws Exception
   {
      ComparisonExpression comparison = (ComparisonExpression)builder.getExpression();
      Expression operand = comparison.getOperand();
      String inClause = null;
      // Only a resolved ValueSet that has values takes the builder path; anything else renders the
      // mapping as SQL.
      Object resolved = subquery.resolve(builder.getExpression());
      ValueSet values = null;

      if (resolved instanceof ValueSet)
         values = (ValueSet)resolved;

      if (values != null && values.hasValues())
      {
         InListMapping condition = (InListMapping)mapping;

         EvalResult result = null;
         // The mapping stays locked while the builder reads its value list, and the finally block
         // unlocks it even if building throws.
         condition.lock();
         try
         {
            Expression[] operands = new Expression[] {operand};
            result = builder.buildSubquery(source,
               values, operands, null, ((InListMapping)mapping).getValueList(in),
               null, updatable, getContext(), plan);

            // A null builder result leaves inClause null, so the method ends with FALSE.
            if (result != null)
               return result;

            in = false;
         }
         finally
         {
            condition.unlock();
         }
      }
      else
      {
         inClause = ((InListMapping)mapping).toSql(in);
      }

      if (inClause != null)
      {
         StringBuilder expr = new StringBuilder();
         // The operand text is written before the clause, separated by one space.
         expr.append(ExpressionWriter.getDefault().write(operand));
         expr.append(" ").append(inClause);
         inClause = expr.toString();
      }

      CompoundIndex index = null;
      if (inClause == null)
      {
         markEmpty();
         inClause = "FALSE";
      }
      else if (trackIndex)
      {
         addCriteria(new SqlExecutionContext[]{(SqlExecutionContext)criteria});
         addValues(((InListMapping)mapping).getValues(in));
         index = builder.buildIndex(source,
                           location, plan, getKeyColumns(), getKeyValues());
      }

      return new EvalResult(updatable, inClause, getContext(), index, plan);
   }
}

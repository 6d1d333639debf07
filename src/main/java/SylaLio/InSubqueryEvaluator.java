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
      // Applies only when the condition's operand uses the same table as the source. criteria must
      // be a SqlExecutionContext.
      if (!QueryUtil.sameTable(((SqlExecutionContext)criteria).getOperand().getTable(), source.getTable()))
         return false;
      else if (updatable && subquery.isRestricted())
      {
         // A restricted subquery cannot be used for an updatable evaluation.
         builder.reject(RejectReason.UNSUPPORTED);
         return false;
      }
      return true;
   }

   @Override
   protected EvalResult evaluate(QueryCriteria criteria, QueryCriteria mapping, boolean in,
                                      boolean updatable) throws Exception
   {
      ComparisonExpression leftop = (ComparisonExpression)builder.getExpression();
      Expression operand = leftop.getOperand();
      String inClause = null;
      Object key = subquery.resolve(builder.getExpression());
      ValueSet value = null;

      if (key instanceof ValueSet)
         value = (ValueSet)key;

      // Resolved values are used to build a subquery while the mapping is locked. finally unlocks
      // it even when the build throws.
      if (value != null && value.hasValues())
      {
         InListMapping condition = (InListMapping)mapping;

         EvalResult outerCompidx = null;
         condition.lock();
         try
         {
            Expression[] operands = new Expression[] {operand};
            outerCompidx = builder.buildSubquery(source,
               value, operands, null, ((InListMapping)mapping).getValueList(in),
               null, updatable, getContext(), plan);

            // If no result is built, inClause stays null and the condition ends up as FALSE.
            if (outerCompidx != null)
               return outerCompidx;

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
         // The operand is written before the clause, giving "<operand> <in clause>".
         expr.append(ExpressionWriter.getDefault().write(operand));
         expr.append(" ").append(inClause);
         inClause = expr.toString();
      }

      CompoundIndex aux = null;
      if (inClause == null)
      {
         // No clause means no row can match, so the result is marked empty.
         markEmpty();
         inClause = "FALSE";
      }
      else if (trackIndex)
      {
         // Criteria, values and the index are collected only when a clause exists and trackIndex
         // is set.
         addCriteria(new SqlExecutionContext[]{(SqlExecutionContext)criteria});
         addValues(((InListMapping)mapping).getValues(in));
         aux = builder.buildIndex(source,
                           location, plan, getKeyColumns(), getKeyValues());
      }

      return new EvalResult(updatable, inClause, getContext(), aux, plan);
   }
}

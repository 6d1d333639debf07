package SylaLio;

import java.util.HashMap;

/**
 * Maps tables to their propagation values.
 */
class PropagationMap extends HashMap<TableRef,PropagationValue> {

	/**
	 * Tolerates nulls by merging through whichever side is non-null; when both are null the result
	 * is null.
	 */
	public static PropagationValue merge(PropagationValue tbl,
			PropagationValue other,
		   PropagationOperator operator,
		   SystemContext context							  
	) 
	throws Exception
	{
		  if (tbl != null) return tbl.merge(other,operator,context);
		  if (other != null) return other.merge(tbl,operator,context);
		  return null;
	}	

	public static PropagationValue mergeReverse(
		PropagationValue tbl,
		PropagationValue other,	  
		PropagationOperator operator,
		SystemContext context							  
	) 
	throws Exception
	{
		  if (tbl != null) return tbl.mergeReverse(other,operator,context);
		  // With no tbl, other merges in reverse against null.
		  if (other != null) return other.mergeReverse(null,operator,context);
		  return null;
	}	

	/**
	 * Set the value of table, assuming ValuePropagation.
	 * If the value does not represent any added value to this map, the 
	 * map is unchanged.
	 */
	public void mergeEntry(TableRef t,PropagationValue v,SystemContext sys)					  
		throws Exception
    {
		// A null value leaves the map unchanged.
		if (v == null) return;
		PropagationValue oldVal = containsKey(t) ? get(t) : null;
		// If there is no old value, then the result is simply the new value.
		if (oldVal == null) {
			put(t,v);
			return;
		}
		// Otherwise, we do a merge using value propagation.
		PropagationValue newVal = merge(oldVal,v,PropagationOperator.ValuePropagation,sys);
		// A null merge result keeps the old value.
		if (newVal != null) put(t,newVal);
	}

	// Retrieve the resolved value for a table, applied to forTable when it is
	// not negative.
	public PropagationValue resolveEntry(TableRef t,int forTable,PropagationOperator operator,SystemContext sys) 
		throws Exception
	{
		PropagationValue tbl = containsKey(t) ? get(t) : null;
		// A missing entry yields null; otherwise the value is merged with null under the operator
		// and then resolved.
		PropagationValue result = tbl == null ? null : tbl.merge(null,operator,sys);
		if (result != null) result = result.resolve(operator);
		if (result != null && forTable >= 0) result.applyTable(t,forTable);
		return result;
	}
}

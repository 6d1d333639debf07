package SylaLio;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Builds the query for the Freshdesk filter API.
 */
public class FilterQueryBuilder extends QueryPushdownBuilder {

	/**
	 * whereClause accumulates filter text across the whole expression tree; operandClause holds
	 * only the comparison being built and is reset for each one.
	 */
	public StringBuilder whereClause, operandClause;
	/**
	 * Once an append would reach this length, overflowed is set and no further conditions are
	 * pushed.
	 */
	private final int maxLength = 512;
	public boolean overflowed, hasOr, hasIn;
	private boolean countQuery;
	private String countAlias;
	
	public FilterQueryBuilder() {
		whereClause = new StringBuilder();
		operandClause = new StringBuilder();
		overflowed = false;
		countQuery = false;
		hasOr = false;
		hasIn = false;
	}

	/**
	 * Always empty, because the filter text lives in whereClause.
	 */
	@Override
	public String getQueryString() {
		return "";
	}

	/**
	 * Subqueries are never pushed down. COUNT on companies only marks a count query and records
	 * its alias; the item is still accepted.
	 */
	@Override
	public boolean acceptSelectItem(NamedExpression n) throws DriverException {
		if (n instanceof SubqueryExpression)
			return false;
		
		// companies table supports "COUNT"
		if ((n instanceof FunctionCall) && StringUtils.equalsIgnoreCase(query.getTableName(), "companies")&& StringUtils.equalsIgnoreCase(n.getName(), "COUNT")) {
			countQuery = true;
			countAlias = n.getAlias();
		}
		return true;
	}

	public boolean isCountQuery() {
		return countQuery;
	}

	public String getCountAlias() {
		return countAlias;
	}

	/**
	 * Non-null TIMESTAMP values become ISO text with a zone offset, and DATE values become
	 * yyyy-MM-dd; other types and nulls pass through unchanged.
	 */
	@Override
	public void formatValue(JsonValue jv) throws DriverException {
		String value = jv.getValue();
		int type = jv.getColumn().getDataType();

		DateTimeValue dv;
		if (value != null && type == Types.TIMESTAMP) {
			dv = DateTimeValue.fromString(value, false, true);
			value = dv.format("yyyy-MM-dd'T'HH:mm:ssZ");
		} else if (value != null && type == Types.DATE) {
			dv = DateTimeValue.fromString(value, false, false);
			value = dv.format("yyyy-MM-dd");
		}
		jv.setValue(value);
	}

	@Override
	public boolean addCondition(ComparisonOperator op, Operand left, Operand right, boolean top) throws DriverException {
		boolean compatible = true;
		String columnName = left.column.getName();

		if (StringUtils.toBoolean(left.column.getAttribute("other:filterable"), false)
				&& QueryHelper.supportsOperator(left.column.getAttribute("other:supportedoperators"), op)) {
			// For a repeated createdat or updatedat condition, a new value that compares greater
			// than the stored one returns early and keeps the stored condition.
			if (columnName.equalsIgnoreCase("createdat") && conditions.containsKey("createdat")) {
				long comparison = DateTimeValue.parse(right.value).compare(DateTimeValue.parse(conditions
						.get("createdat").getValue()), 0);
				if (comparison > 0) {
					return true;
				}
			} else if (columnName.equalsIgnoreCase("updatedat") && conditions.containsKey("updatedat")) {
				long comparison = DateTimeValue.parse(right.value).compare(DateTimeValue.parse(conditions
						.get("updatedat").getValue()), 0);
				if (comparison > 0) {
					return true;
				}
			}

		} else {
			compatible = false;
		}

		// Keyed by the lowercased column name, so a later condition on the same column replaces
		// the earlier one. Columns that cannot be filtered are recorded too, but return false.
		conditions.put(left.column.getName().toLowerCase(), new JsonValue(left.value, right.value, op, left.column));
		return compatible;
	}

	@Override
	public boolean pushDown(SqlExpression n, ArrayList<JsonValue> values, boolean top) throws DriverException {
		if (n instanceof BinaryLogicalExpression) {
			BinaryLogicalExpression aon = (BinaryLogicalExpression) n;
			LogicalOperator o = aon.getOperator();
			boolean leftPushed = false, rightPushed = false;
			ArrayList<JsonValue> leftValues = new ArrayList<JsonValue>();

			if (o == LogicalOperator.And) {
				leftPushed = pushDown(aon.getLeft(), leftValues, top);

				// " AND " is appended before the right side is known. If the right side fails
				// and adds nothing after it, the " AND " is cut off again. After an overflow
				// nothing is appended.
				if ((leftPushed || whereClause.length() != 0) && !overflowed) {
					whereClause.append(" AND ");
				}

				rightPushed = pushDown(aon.getRight(), values, top);

				if (!rightPushed && whereClause.toString().endsWith(" AND ") && !overflowed) {
					whereClause.setLength(whereClause.lastIndexOf(" AND "));
				}


			}

			// Both sides of an OR go inside parentheses. If either side cannot be pushed, the text
			// back to this OR's "(" is removed; an OR met after an overflow, or whose left side
			// overflows, clears the whole clause.
			if (o == LogicalOperator.Or) {

				hasOr = true;
				if (overflowed) {
					abort();
					return false;
				}

				int start = whereClause.length();
				whereClause.append("(");
				leftPushed = pushDown(aon.getLeft(), leftValues, top);

				if (leftPushed) {
					whereClause.append(" OR ");
					// abort clears the clause and sets overflowed, so the right side then returns
					// false and the OR is dropped.
					if (whereClause.length() >= maxLength) {
						abort();
					}

					rightPushed = pushDown(aon.getRight(), values, top);

					if (rightPushed) {
						whereClause.append(")");
					} else if (overflowed) {
						return false;
					} else {

						whereClause.setLength(start);
					}
				} else if (overflowed) {
					abort();
					return false;
				} else {
					whereClause.setLength(start);
				}
			}
			return leftPushed&&rightPushed;
		}

		if (n instanceof NotExpression) {
			return false; // not pushed: its operand as a filter would select the excluded rows
		}

		if (!(n instanceof ComparisonExpression)) {
			return false; // a condition that is no comparison, such as FALSE, is left to the engine
		}

		// anything else is handled as a comparison
		ComparisonExpression cn = (ComparisonExpression) n;
		ComparisonOperator oper = cn.getOperator();
		Operand left = new Operand();
		Operand right = new Operand();
		
		// Reset for each comparison so that a rejected operand never reaches whereClause.
		operandClause.setLength(0);

		if (QueryHelper.resolveOperands(cn, left, right, columns, oper, "other:internalname")) {
			// execute this filter
			if (!StringUtils.toBoolean(left.column.getAttribute("other:filterable"),
					false))

				return false;

			if (overflowed || !isOperatorSupported(left, oper)) {
				return false;
			}
			//
			// now process specific operators
			//

			if (oper == ComparisonOperator.IS) {
				oper = ComparisonOperator.EQUAL;
				operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper));
				operandClause.append("null");
			} else if (oper == ComparisonOperator.IN) {
				// Each IN value becomes its own term, and the terms are joined with " or " inside
				// parentheses. Dates are quoted as yyyy-MM-dd, VARCHAR values are quoted, and other
				// values are sent raw. For example, status IN (2,3) gives (status:2 or status:3).
				for (SqlExpression item : ((ValueList) cn.getRight()).getValues()) {
					if (left.column.getDataType() == Types.TIMESTAMP || left.column.getDataType() == Types.DATE) {
						operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper));
						operandClause.append("'")
								.append(DateTimeValue
										.parse(item.getValue().asString(""))
										.format("yyyy-MM-dd"))
								.append("'");
					} else if (left.column.getDataType() == Types.VARCHAR) {
						operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper));
						operandClause.append("'")
						.append(item.getValue().asString("")).append("'");
					} else {
						operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper));
						operandClause.append(item.getValue().asString(""));
					}
					operandClause.append(" or ");
				}

				int i = operandClause.lastIndexOf(" or ");
				operandClause.delete(i, operandClause.length());
				operandClause.insert(0, "(").append(")");
				hasIn = true;

			} else {
				// Dates and timestamps are cut to the day, yyyy-MM-dd, so the time part is
				// dropped.
				if (left.column.getDataType() == Types.TIMESTAMP || left.column.getDataType() == Types.DATE) {
					operandClause.append(left.column.getAttribute("other:filterName")
							+ operatorToken(oper));
					operandClause.append("'")
							.append(DateTimeValue.parse(right.value)
									.format("yyyy-MM-dd")).append("'");
				} else if (left.column.getDataType() == Types.VARCHAR) {
					operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper));
					operandClause.append("'").append(right.value).append("'");
				} else {
						operandClause.append(left.column.getAttribute("other:filterName")+ operatorToken(oper) + (right.value));	
				}
			}				
			
			// The whole operand is rejected rather than truncated; after this, later comparisons
			// also return false.
			if(whereClause.length() + operandClause.length() >= maxLength) {
				overflowed = true;
				return false;
			} 
			
			// A column without a filter name (Spam) is recorded for the endpoint choice but not searched.
			if (left.column.getAttribute("other:filterName") == null) {
				completeCondition(oper, left, right, top, n);
				return false;
			}
			whereClause.append(operandClause);
			
			return completeCondition(oper, left, right, top, n);
		} else {
			// add to the post filters and rewrite the query
			postFilters.add(new PendingFilter(n, ClauseType.Where));
			return false;
		}
	}

	/**
	 * BIGGER and BIGGER_EQUAL share ":>", SMALLER and SMALLER_EQUAL share ":<", and every other
	 * operator, including IN, falls back to ":".
	 */
	public String operatorToken(ComparisonOperator oper) {
		if (oper == ComparisonOperator.EQUAL) {
			return ":";
		} else if (oper == ComparisonOperator.BIGGER_EQUAL || oper == ComparisonOperator.BIGGER) {
			return ":>";
		} else if (oper == ComparisonOperator.SMALLER) {
			return ":<";
		} else if (oper == ComparisonOperator.SMALLER_EQUAL) {
			return ":<";
		} else {
			return ":";
		}
	}
	
	/**
	 * Clears all accumulated text and blocks any further pushdown.
	 */
	public void abort() {
		overflowed = true;
		whereClause.setLength(0);
	}
	
	/**
	 * Drops a trailing " AND " (5 characters) and clears the clause if it ends in an open OR or
	 * "(". Then ")" is appended until the counts balance; for example, "(a:1 OR (b:2" gets "))".
	 */
	public void closeParentheses() {
		String q = whereClause.toString();
		int open = 0;
		int close = 0;
		
		for (int i = 0; i < q.length(); i++) {
			if(q.charAt(i) == '(')
				open++;
			if(q.charAt(i) == ')')
				close++;
		}
		if(q.endsWith("AND ")) {
			whereClause.setLength(whereClause.length() - 5);
		}
		if(q.endsWith("OR ") || 
				q.endsWith("(")) {
			abort();
		}
		
		for (; open > close && whereClause.length() > 0; close++) {
			whereClause.append(")");
		}
	}


	/**
	 * IS counts as EQUAL. EQUAL and IN are always allowed; other operators only when listed in the
	 * column's comma-separated other:supportedoperators.
	 */
	private boolean isOperatorSupported(Operand left,
			ComparisonOperator oper) {

		if (oper == ComparisonOperator.IS)
			oper = ComparisonOperator.EQUAL;

		if (oper == ComparisonOperator.IN) {
			return true;
		}
		
		if (oper != ComparisonOperator.EQUAL) {
			String[] values = StringUtils.split(left.column.getAttribute("other:supportedoperators"),
					',');
			for (int i = 0; i < values.length; i++) {
				if (ComparisonExpression.parseOperator(values[i]) == oper) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

}

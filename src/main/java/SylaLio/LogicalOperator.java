/*
 * Names the two ways conditions can be joined: And, Or.
 */
package SylaLio;

public enum LogicalOperator {
  And, Or
}

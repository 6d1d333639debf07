package SylaLio;

/**
 * Why a planner refused to evaluate a condition.
 */
enum RejectReason {
  UNSUPPORTED
}

package SylaLio;

/**
 * QueryHelper under the name the planner uses.
 */
class QueryUtil extends QueryHelper {
}

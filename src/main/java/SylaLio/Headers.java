package SylaLio;

/**
 * The headers of a response: named values, names in any case.
 */
class Headers extends ParameterMap {
}

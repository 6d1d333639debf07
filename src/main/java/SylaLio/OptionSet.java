package SylaLio;

/**
 * ParameterMap under the name sessions use for their options.
 */
public class OptionSet extends ParameterMap {
}

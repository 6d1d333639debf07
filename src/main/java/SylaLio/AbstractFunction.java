package SylaLio;

/**
 * Base of the value formatting functions.
 */
public abstract class AbstractFunction {
}

package SylaLio;

import java.util.ArrayList;

/**
 * A list of expressions (or other parts of a statement), such as the arguments of a FunctionCall.
 */
public class ExpressionList<T> extends ArrayList<T> {
}

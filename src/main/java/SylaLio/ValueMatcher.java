/*
 * Contract for testing one value, or a whole list, against a condition.
 */
package SylaLio;

import java.util.List;

public interface ValueMatcher {
    boolean matches(Object valueToMatch);
    boolean matchesAll(List<Object> valuesToMatch);
}

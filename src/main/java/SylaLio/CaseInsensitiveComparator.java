/*
 * Raw Comparator that orders strings by String.CASE_INSENSITIVE_ORDER; compare casts both
 * arguments to String, so any other type throws ClassCastException.
 */
package SylaLio;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {

	public int compareIgnoreCase(String first, String second) {
		return String.CASE_INSENSITIVE_ORDER.compare(first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareIgnoreCase((String) first, (String) second);
	}

}

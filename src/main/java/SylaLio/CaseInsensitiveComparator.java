package SylaLio;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {

	public int compareIgnoreCase(String param1, String param2) {
		return String.CASE_INSENSITIVE_ORDER.compare(param1, param2);
	}

	/**
	 * Both arguments must be Strings, or a ClassCastException is thrown; a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compare(Object param1, Object param2) {
		return compareIgnoreCase((String) param1, (String) param2);
	}

}

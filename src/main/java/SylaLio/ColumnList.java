package SylaLio;

import java.util.ArrayList;

/**
 * The columns a request selects.
 */
public class ColumnList<T> extends ArrayList<T> {
}

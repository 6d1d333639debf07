package SylaLio;

/**
 * StringUtils under the name some files use.
 */
public class TextSplitter extends StringUtils {
}

package SylaLio;

/**
 * StringUtils under the name some files use.
 */
public class TextUtil extends StringUtils {
}

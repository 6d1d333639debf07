package SylaLio;

/**
 * StringUtils under the name some files use.
 */
public class Strings extends StringUtils {
}

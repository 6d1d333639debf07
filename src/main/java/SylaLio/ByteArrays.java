package SylaLio;

/**
 * ArrayUtils under the name some files use.
 */
class ByteArrays extends ArrayUtils {
}

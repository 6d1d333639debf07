package SylaLio;

import java.util.Arrays;

/**
 * Array helpers.
 */
class ArrayUtils {

  /**
   * The length bytes of a from offset, as a new array (empty for length 0).
   */
  static byte[] subarray(byte[] a, int offset, int length) {
    return Arrays.copyOfRange(a, offset, offset + length);
  }

  /**
   * s from begin to its end.
   */
  static String substring(String s, int begin) {
    return s.substring(begin);
  }

  /**
   * Copies length bytes of src from srcOff to dst at dstOff, as System.arraycopy does.
   */
  static void copy(byte[] src, int srcOff, byte[] dst, int dstOff, int length) {
    System.arraycopy(src, srcOff, dst, dstOff, length);
  }
}

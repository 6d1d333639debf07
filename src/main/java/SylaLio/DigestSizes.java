package SylaLio;

import java.security.MessageDigest;

/**
 * Output lengths of the platform's digests.
 */
class DigestSizes {

  /**
   * The digest length in bytes of the named algorithm (any case), or 0 when the platform has none.
   */
  static int lookup(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm).getDigestLength();
    } catch (Exception e) {
      return 0;
    }
  }
}

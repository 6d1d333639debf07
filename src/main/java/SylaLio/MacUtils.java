package SylaLio;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates, keys and finishes MacFunctions over the platform's MACs.
 */
class MacUtils {

  /**
   * The platform MAC of that name (any case, for example HMACSHA1).
   */
  static MacFunction createMac(String algorithm) throws CryptoException {
    try {
      return new MacFunction(Mac.getInstance(algorithm));
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * The MAC's output size in bits.
   */
  static int getDigestSize(MacFunction mac) {
    return mac.mac.getMacLength() * 8;
  }

  /**
   * Keys the MAC. An empty key is given as one zero byte, which HMAC pads to the same block.
   */
  static void init(MacFunction mac, byte[] key) throws CryptoException {
    try {
      mac.mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, mac.mac.getAlgorithm()));
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  static byte[] finish(MacFunction mac) {
    return mac.mac.doFinal();
  }
}

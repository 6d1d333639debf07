package SylaLio;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

/**
 * Random bytes from the named provider's SecureRandom when it has one, else from the platform's
 * (its strong one when asked); a seed, when given, is added to it.
 */
class RandomSource {

  private final SecureRandom random;

  RandomSource(boolean strong, String provider, byte[] seed) throws CryptoException {
    try {
      Provider p = provider == null ? null : Security.getProvider(provider);
      Provider.Service s = p == null ? null : p.getServices().stream().filter(x -> x.getType().equals("SecureRandom")).findFirst().orElse(null);
      random = s != null ? SecureRandom.getInstance(s.getAlgorithm(), p) : strong ? SecureRandom.getInstanceStrong() : new SecureRandom();
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
    if (seed != null) {
      random.setSeed(seed);
    }
  }

  void fill(byte[] bytes) {
    random.nextBytes(bytes);
  }
}

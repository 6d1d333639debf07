/*
 * Checks the library's digest, key-derivation and cipher classes against fixed hex results and
 * against what the platform's java.security and javax.crypto give for the same input. DATA is a
 * 1000-byte pattern that is hashed and encrypted both ways and compared. hash feeds its input in
 * 7-byte pieces, so a digest that buffers partial blocks is run across block boundaries. pbkdf2
 * configures an HmacKeyDerivation through its setters before deriveKey. Ciphers must match the
 * platform's ciphertext and tag, must restore the plaintext, and must reject a tag with one bit
 * flipped.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CryptoTest {

  static final HexFormat HEX = HexFormat.of();
  /**
   * Each byte is the low 8 bits of i * 31; index 9, for example, gives 279, stored as 23.
   */
  static final byte[] DATA = new byte[1000];

  static {
    for (int i = 0; i < DATA.length; i++) {
      DATA[i] = (byte) (i * 31);
    }
  }

  static String hash(AbstractDigest d, byte[] data) throws Exception {
    // The last call takes whatever is left, so 1000 bytes go in as 142 pieces of 7 (994 bytes) and
    // one of 6.
    for (int i = 0; i < data.length; i += 7) {
      d.update(data, i, Math.min(7, data.length - i));
    }
    return HEX.formatHex(d.doFinal());
  }

  static String jdk(String alg) throws Exception {
    return HEX.formatHex(MessageDigest.getInstance(alg).digest(DATA));
  }

  @Test
  void digests() throws Exception {
    assertEquals("23097d223405d8228642a477bda255b32aadbce4bda0b3f7e36c9da7", hash(new Sha224Digest(), "abc".getBytes()));
    assertEquals("4634270f707b6a54daae7530460842e20e37ed265ceee9a43e8924aa", hash(new Hash224Digest(), "abc".getBytes()));
    // many blocks; a clone taken midway goes on from the same state
    Sha224Digest sha = new Sha224Digest();
    sha.update(DATA, 0, 300);
    // The clone is taken after 300 bytes and both objects then get the same 700. The test passes
    // only if each still yields the platform's digest of all 1000 bytes, so updating one must not
    // disturb the other.
    AbstractDigest copy = (AbstractDigest) sha.clone();
    assertEquals(jdk("SHA-224"), hash(sha, Arrays.copyOfRange(DATA, 300, 1000)));
    assertEquals(jdk("SHA-224"), hash(copy, Arrays.copyOfRange(DATA, 300, 1000)));
    assertEquals(jdk("SHA-512/224"), hash(new Hash224Digest(), DATA));
    // The name is given in lower case with a null second argument, and the result must equal the
    // platform's SHA-256.
    assertEquals(jdk("SHA-256"), hash(new MessageDigestAdapter("sha-256", null), DATA));
    // An unknown algorithm fails in the constructor, not at first use.
    assertThrows(DigestException.class, () -> new MessageDigestAdapter("NOSUCH", ""));
  }

  static String pbkdf2(String alg, String password, String salt, int iterations, int bits) throws Exception {
    HmacKeyDerivation kd = new HmacKeyDerivation();
    kd.setAlgorithm(alg);
    kd.setSalt(password.getBytes());
    kd.setInfo(salt.getBytes());
    kd.setIterations(iterations);
    kd.setKeyLength(bits);
    return HEX.formatHex(kd.deriveKey());
  }

  @Test
  void keyDerivation() throws Exception {
    // RFC 6070 vectors for PBKDF2-HMAC-SHA1
    assertEquals("0c0420aeb2698345cf5eac70bf2d83c965ad8ee6", pbkdf2("HMACSHA1", "password", "salt", 1, 160));
    assertEquals("3d2eec4fe41c849b80c8d83662c0e44a8b291a964cf2f07038",
        pbkdf2("HMACSHA1", "passwordPASSWORDpassword", "saltSALTsaltSALTsaltSALTsaltSALTsalt", 4096, 200));
    // An unknown MAC name surfaces as CryptoException.
    assertThrows(CryptoException.class, () -> pbkdf2("HmacNoSuch", "p", "s", 1, 128));
  }

  @Test
  void ciphers() throws Exception {
    byte[] key = HEX.parseHex("feffe9928665731c6d6a8f9467308308");
    byte[] iv = HEX.parseHex("cafebabefacedbaddecaf888");
    // The first 16 bytes of the key are reused as the 16-byte IV for the block modes and the
    // GHASH-IV case.
    byte[] iv16 = Arrays.copyOf(key, 16);
    byte[] aad = "header".getBytes();
    // 59 bytes is not a multiple of the 16-byte block, so the final partial block is exercised in
    // every mode.
    byte[] plain = Arrays.copyOf(DATA, 59);

    // AeadCipher gives what the platform's AES-GCM gives, and refuses a wrong tag
    AeadCipher aead = new AeadCipher("aes-gcm", null);
    AeadStream enc = aead.newEncryptor(key, iv, aad);
    byte[] ct = enc.doFinal(plain, 0, plain.length);
    // A copy is kept because the tag is compared again at 102 after further encryptor calls.
    byte[] tag = enc.getTag().clone();
    Cipher jce = Cipher.getInstance("AES/GCM/NoPadding");
    jce.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
    jce.updateAAD(aad);
    // The platform returns the ciphertext followed by the 16-byte tag, 59 + 16 = 75 bytes, hence
    // the splits at 59 and 75.
    byte[] full = jce.doFinal(plain);
    assertArrayEquals(Arrays.copyOf(full, 59), ct);
    assertArrayEquals(Arrays.copyOfRange(full, 59, 75), tag);
    assertArrayEquals(plain, aead.newDecryptor(key, iv, aad, tag).doFinal(ct, 0, ct.length));
    byte[] bad = tag.clone();
    // Flips the lowest bit of the first tag byte.
    bad[0] ^= 1;
    assertThrows(AEADBadTagException.class, () -> aead.newDecryptor(key, iv, aad, bad).doFinal(ct, 0, ct.length));
    // a message given to update in part: doFinal returns what update held back as well
    enc = aead.newEncryptor(key, iv, aad);
    byte[] split = new byte[59];
    // n is the number of bytes update wrote. Whatever update held back must come out at the front
    // of doFinal's result, so the two joined equal the one-shot ct.
    int n = enc.update(plain, 0, 20, split, 0);
    byte[] rest = enc.doFinal(plain, 20, 39);
    System.arraycopy(rest, 0, split, n, rest.length);
    assertArrayEquals(ct, split);
    assertArrayEquals(tag, enc.getTag());

    // other names take the platform's ChaCha20-Poly1305
    byte[] key32 = Arrays.copyOf(key, 32);
    AeadCipher chacha = new AeadCipher("chacha20-poly1305", null);
    enc = chacha.newEncryptor(key32, iv, aad);
    byte[] cct = enc.doFinal(plain, 0, plain.length);
    Cipher jcc = Cipher.getInstance("ChaCha20-Poly1305");
    jcc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key32, "ChaCha20"), new IvParameterSpec(iv));
    jcc.updateAAD(aad);
    byte[] cfull = jcc.doFinal(plain);
    assertArrayEquals(Arrays.copyOf(cfull, 59), cct);
    assertArrayEquals(Arrays.copyOfRange(cfull, 59, 75), enc.getTag());
    assertArrayEquals(plain, chacha.newDecryptor(key32, iv, aad, enc.getTag()).doFinal(cct, 0, cct.length));

    // GcmStreamCipher decrypts it, refuses a wrong tag, and takes a 16-byte IV through GHASH
    GcmStreamCipher gcm = new GcmStreamCipher(key, iv, 96, 128);
    // reset supplies the expected tag, and doFinal both decrypts and checks that tag.
    gcm.reset(iv, aad, tag, 96);
    assertArrayEquals(plain, gcm.doFinal(ct, 0, ct.length));
    gcm.reset(iv, aad, bad, 96);
    // This class reports a tag mismatch as CryptoCodeException rather than AEADBadTagException.
    assertThrows(CryptoCodeException.class, () -> gcm.doFinal(ct, 0, ct.length));
    // A 16-byte IV is not the 12-byte fast path, so GCM derives the counter from it through GHASH.
    jce.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv16));
    byte[] out = jce.doFinal(plain);
    GcmStreamCipher gcm16 = new GcmStreamCipher(key, iv16, 128, 128);
    // Empty AAD, because the re-initialised platform cipher was given none.
    gcm16.reset(iv16, new byte[0], Arrays.copyOfRange(out, 59, 75), 128);
    assertArrayEquals(plain, gcm16.doFinal(out, 0, 59));

    // CryptoBlockEngine decrypts what the platform encrypts in modes 1 CBC, 2 ECB, 3 OFB, 4 CFB
    byte[] key256 = Arrays.copyOf(key, 32);
    String[] modes = {"CBC", "ECB", "OFB", "CFB"};
    // Mode numbers 1 to 4 index modes[mode - 1], so the message passed to assertArrayEquals names
    // the failing mode.
    for (int mode = 1; mode <= 4; mode++) {
      Cipher c = Cipher.getInstance("AES/" + modes[mode - 1] + "/PKCS5Padding");
      // ECB takes no IV, so none is passed for mode 2.
      c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key256, "AES"), mode == 2 ? null : new IvParameterSpec(iv16));
      byte[] data = c.doFinal(plain);
      assertArrayEquals(plain, new CryptoBlockEngine(key256, iv16, mode, 2, 16, 0).decrypt(data), modes[mode - 1]);
      // A 16-byte key against data encrypted under the 32-byte key; the test expects
      // CryptoException for every mode.
      assertThrows(CryptoException.class, () -> new CryptoBlockEngine(key, iv16, 1, 2, 16, 0).decrypt(data));
    }
  }
}

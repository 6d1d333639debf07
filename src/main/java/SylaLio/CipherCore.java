package SylaLio;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block function of the block engines, over the platform's AES. schedule keeps the key in
 * both schedules and returns the round count (10, 12 or 14); encryptBlock encrypts and
 * decryptBlock decrypts the buffer's first block in place.
 */
class CipherCore {

  static int schedule(byte[] key, int blockSize, int[] encrypt, int[] decrypt) {
    if (blockSize != 16) {
      throw new IllegalArgumentException("AES blocks are 16 bytes, not " + blockSize + ".");
    }
    for (int i = 0; i < key.length; i++) {
      encrypt[i / 4] |= (key[i] & 0xff) << (24 - 8 * (i % 4));
    }
    System.arraycopy(encrypt, 0, decrypt, 0, (key.length + 3) / 4);
    return key.length / 4 + 6;
  }

  static void decryptBlock(byte[] buffer, int[] schedule, int rounds, int blockSize) throws GeneralSecurityException {
    apply(Cipher.DECRYPT_MODE, buffer, schedule, rounds, blockSize);
  }

  static void encryptBlock(byte[] buffer, int[] schedule, int rounds, int blockSize) throws GeneralSecurityException {
    apply(Cipher.ENCRYPT_MODE, buffer, schedule, rounds, blockSize);
  }

  private static void apply(int op, byte[] buffer, int[] schedule, int rounds, int blockSize) throws GeneralSecurityException {
    byte[] key = new byte[(rounds - 6) * 4];
    for (int i = 0; i < key.length; i++) {
      key[i] = (byte) (schedule[i / 4] >>> (24 - 8 * (i % 4)));
    }
    Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
    cipher.init(op, new SecretKeySpec(key, "AES"));
    cipher.doFinal(buffer, 0, blockSize, buffer, 0);
  }
}

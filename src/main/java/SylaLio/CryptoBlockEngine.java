package SylaLio;

class CryptoBlockEngine extends BaseCipher {
    /**
     * Key-schedule buffer of 120 ints. The schedule call returns the round count used by the block
     * transforms.
     */
    private int[] keySchedule = new int[120];
    private int cipherBlockSize = 16;
    private int rounds = 10;

    /**
     * Creates a new instance of the <code>CryptoBlockEngine</code> class.
     *
     * @param key        the encryption/decryption key
     * @param iv         the initialization vector
     * @param mode       the cipher mode
     * @param padding    the padding mode
     * @param blockSize  the cipher block size
     * @param paddingVal the padding value
     */
    CryptoBlockEngine(byte[] key, byte[] iv, int mode, int padding, int blockSize, int paddingVal) {
        super(iv, blockSize, blockSize, mode, padding, paddingVal);
        // The block size passed in replaces the default cipherBlockSize of 16.
        cipherBlockSize = blockSize;

        // Modes 3 and 4 fill the other schedule output slot and use encryptBlock. All other modes
        // use decryptBlock, and constructor and process must agree on this split.
        if (this.mode != 4 && this.mode != 3) {
            rounds = CipherCore.schedule(key, blockSize, new int[120], keySchedule);
        } else {
            rounds = CipherCore.schedule(key, blockSize, keySchedule, new int[120]);
        }

        // Padding is always enabled, whatever padding mode was passed in.
        initialized = true;
        paddingEnabled = true;
    }

    /**
     * Encrypts or decrypts the current buffer.
     */
    @Override
    protected void process() throws Exception {
        if (mode != 4 && mode != 3) {
            CipherCore.decryptBlock(buffer, keySchedule, rounds, cipherBlockSize);
        } else {
            CipherCore.encryptBlock(buffer, keySchedule, rounds, cipherBlockSize);
        }
    }
}

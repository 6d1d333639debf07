/*
 * Keeps derivation settings in fields set through plain accessors; the no-argument deriveKey
 * builds a MAC from the algorithm name and passes those fields to the full deriveKey. That method
 * splits the output into MAC-sized blocks, fills each with computeBlock, and copies the first
 * byteKeyLength bytes into derivedKey. The same derivedKey array is kept on the instance and
 * returned.
 */
package SylaLio;

/**
 * <p>Derives a key of the requested bit length from an HMAC: each output block
 * XORs the results of chaining the MAC, keyed with the salt, over the info
 * block and a block counter for the given number of iterations.
 * </p>
 */
public class HmacKeyDerivation {

    private static final byte[] EMPTY = new byte[0];
    
    /**
     * Name handed to MacUtils.createMac by the no-argument deriveKey.
     */
    private String algorithm = "HMACSHA1";
    
    private byte[] salt = new byte[0];
    
    private byte[] info = new byte[0];
    
    /**
     * Defaults to 0; computeBlock runs its MAC loop this many times per block.
     */
    private int iterations;
    
    private int keyLength;
    
    /**
     * Replaced by a new array on each deriveKey call and returned as is.
     */
    private byte[] derivedKey;
    
    /**
     * @return the algorithm
     */
    public String getAlgorithm() {
        
        return algorithm;
        
    }

    /**
     * @param algorithm the algorithm to set
     */
    public void setAlgorithm(String algorithm) {
        
        this.algorithm = algorithm;
        
    }

    /**
     * @return the salt
     */
    public byte[] getSalt() {
        
        return salt;
        
    }

    /**
     * @param salt the salt to set
     */
    public void setSalt(byte[] salt) {
        
        this.salt = salt;
        
    }

    /**
     * @return the info
     */
    public byte[] getInfo() {
        
        return info;
        
    }

    /**
     * @param info the info to set
     */
    public void setInfo(byte[] info) {
        
        this.info = info;
        
    }
    
    /**
     * @return the iterations
     */
    public int getIterations() {
        
        return iterations;
        
    }

    /**
     * @param iterations the iterations to set
     */
    public void setIterations(int iterations) {
        
        this.iterations = iterations;
        
    }

    /**
     * @return the keyLength
     */
    public int getKeyLength() {
        
        return keyLength;
        
    }

    /**
     * @param keyLength the keyLength to set
     */
    public void setKeyLength(int keyLength) {
        
        this.keyLength = keyLength;
        
    }

    public byte[] deriveKey() throws CryptoException {
        
        return deriveKey(MacUtils.createMac(getAlgorithm()), getSalt(), getInfo(), getIterations(), getKeyLength());
        
    }

    public byte[] deriveKey(MacFunction mac, byte[] salt, byte[] info, int iterations, int keyLength)
            throws CryptoException {

        // Bits to bytes by integer division: 256 gives 32, and 100 gives 12, dropping the last 4
        // bits.
        int byteKeyLength = keyLength / 8;

        // The digest size is divided by 8 as a bit count, so a 160-bit digest gives 20-byte
        // blocks.
        int macBlockSize = MacUtils.getDigestSize(mac) / 8;

        derivedKey = new byte[byteKeyLength];

        // The block counter is 4 bytes, so at most 2^32 - 1 blocks are allowed; the product is
        // computed in double.
        if (byteKeyLength > ((Math.pow(2, 32) - 1) * macBlockSize))
            throw new CryptoCodeException(200, "derived key too long");
        
        // Null salt and info are treated as empty arrays rather than failing.
        if (salt == null)
            salt = EMPTY;
        
        if (info == null)
            info = EMPTY;
        
        // Rounds up: 32 bytes with 20-byte blocks gives 1 + 1 = 2 blocks and 40 generated bytes,
        // of which the first 32 are kept.
        int blocks = blockCount(byteKeyLength, macBlockSize);
        byte[] generatedBytes = new byte[blocks * macBlockSize];
        int offset = 0;

        for (int i = 0; i < blocks; i++) {
            
            computeBlock(mac, salt, info, iterations, i, generatedBytes, offset);
            
            offset += macBlockSize;
            
        }

        ByteArrays.copy(generatedBytes, 0, derivedKey, 0, byteKeyLength);
        
        return derivedKey;
        
    }

    private static void computeBlock(MacFunction mac, byte[] salt, byte[] info, int iterations, int blockIndex,
            byte[] result, int offset) throws CryptoException {
        
        // Counters start at 1, so block 0 is keyed with counter 1.
        blockIndex++;
        
        // Info followed by the counter as four big-endian bytes; block index 0 appends 00 00 00
        // 01.
        byte[] buf = new byte[info.length + 4];
        
        ByteArrays.copy(info, 0, buf, 0, info.length);
        
        buf[info.length + 0] = (byte)((blockIndex & 0xff000000) >> 24);
        buf[info.length + 1] = (byte)((blockIndex & 0x00ff0000) >> 16);
        buf[info.length + 2] = (byte)((blockIndex & 0x0000ff00) >> 8);
        buf[info.length + 3] = (byte)((blockIndex & 0x000000ff));
        
        byte[] xorResult = new byte[MacUtils.getDigestSize(mac) / 8];
        
        // With iterations 0 the loop never runs and the block stays zero-filled.
        for (int i = 0; i < iterations; i++) {
            
            mac.reset();
            
            // The salt is the MAC key on every iteration.
            MacUtils.init(mac, salt);
            
            mac.update(buf, 0, buf.length);
            
            // The first pass MACs info and counter; each later pass MACs the previous output, and
            // every output is XORed into the block.
            buf = MacUtils.finish(mac);
            
            xorInto(xorResult, buf);
            
        }

        ByteArrays.copy(xorResult, 0, result, offset, xorResult.length);
        
    }

    private static void xorInto(byte[] result, byte[] block) {
        
        // block must be at least as long as result; both are the digest size here.
        for (int i = 0; i < result.length; i++)
            result[i] ^= block[i];
        
    }

    private int blockCount(int byteKeyLength, int macBlockSize) {
        
        // Ceiling division, for example 41 bytes with 20-byte blocks gives 2 + 1 = 3.
        return byteKeyLength / macBlockSize + ((byteKeyLength % macBlockSize) > 0 ? 1 : 0);
        
    }

}

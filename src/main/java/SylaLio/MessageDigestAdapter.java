package SylaLio;

import java.security.MessageDigest;

/**
 * Wraps a platform MessageDigest whose algorithm name is stored in upper case.
 */
class MessageDigestAdapter extends AbstractDigest {
    private String algorithm;
    /**
     * An empty provider means the platform's default provider lookup is used.
     */
    private String provider = "";
    private MessageDigest digest = null;

    /**
     * Creates a new instance of the <code>MessageDigestAdapter</code> class.
     */
    public MessageDigestAdapter() {
    }

    /**
     * Creates a new instance of the <code>MessageDigestAdapter</code> class using the
     * specified algorithm and provider.
     *
     * @param algorithm the message digest algorithm
     * @param provider  the security provider
     * @throws DigestException    if the algorithm or provider is not found
     */
    public MessageDigestAdapter(String algorithm, String provider) throws DigestException {
        // A null or empty provider leaves the default in place.
        if (!Strings.isNullOrEmpty(provider)) {
            this.provider = provider;
        }
        // The digest length is looked up with the name as passed, before it is upper-cased.
        this.digestLength = DigestSizes.lookup(algorithm);
        this.algorithm = algorithm.toUpperCase();
        this.initDigest();
    }

    /**
     * Initializes the digest engine.
     *
     * @throws DigestException    if the digest engine cannot be created
     */
    @Override
    public void initDigest() throws DigestException {
        // Any lookup failure, such as an unknown algorithm or provider, becomes a DigestException
        // that keeps only the original message.
        try {
            if (provider.length() == 0) {
                digest = MessageDigest.getInstance(algorithm);
            } else {
                digest = MessageDigest.getInstance(algorithm, provider);
            }
        } catch (Exception ex) {
            throw new DigestException(ex.getMessage());
        }
    }

    /**
     * Updates the message digest with the specified data.
     *
     * @param buffer the data buffer
     * @param offset the starting offset for the contiguous range of data
     * @param length the number of bytes used for the update
     * @throws DigestException    if the data cannot be hashed
     */
    @Override
    protected void update(byte[] buffer, int offset, int length) throws DigestException {
        try {
            digest.update(buffer, offset, length);
        } catch (Exception ex) {
            throw new DigestException(ex.getMessage());
        }
    }

    /**
     * Completes the hashing process.
     *
     * @return the computed hash value
     */
    @Override
    protected byte[] doFinal() throws DigestException {
        // MessageDigest.digest() also resets the engine, so the next update starts a new hash.
        return digest.digest();
    }

    /**
     * Resets the digest for further use.
     *
     * @throws DigestException    if the digest cannot be reset
     */
    public void resetDigest() throws DigestException {
        digest.reset();
    }

    /**
     * Creates a new instance of this object.
     *
     * @return a object containing the cloned instance
     * @throws CloneNotSupportedException if the instance cannot be created
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The no-argument constructor leaves the algorithm and engine unset. They are filled in
        // here from this instance.
        MessageDigestAdapter copy = new MessageDigestAdapter();
        copy.algorithm = this.algorithm;
        copy.provider = this.provider;
        copy.digestLength = DigestSizes.lookup(copy.algorithm);
        // The engine is cloned, so the copy continues from this instance's current hash state. It
        // throws CloneNotSupportedException if the engine cannot be cloned.
        copy.digest = (MessageDigest) digest.clone();
        return copy;
    }
}

/*
 * Provides authenticated encryption and decryption through the JCE Cipher class: the names aesgcm
 * and aes-gcm select AES/GCM, aes-ccm selects AES/CCM, and any other name selects
 * ChaCha20-Poly1305. The constructor fixes key, IV and tag sizes, and generateKey and generateIv
 * fill key and nonce bytes from a RandomSource given the same provider name. newEncryptor and
 * newDecryptor check the Java version, wrap the raw key as a SecretKeySpec and return an inner
 * stream. That stream builds its Cipher on the first update or doFinal and drops it after doFinal.
 * Both inner streams keep the tag in the enclosing instance's tag field, so every stream made from
 * one AeadCipher shares it.
 */
package SylaLio;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AeadCipher extends AbstractAeadCipher {

    /**
     * Compared with exact, case-sensitive equals against aesgcm, aes-gcm and aes-ccm in every
     * branch below, so a name such as AES-GCM falls through to ChaCha20-Poly1305.
     */
    private String algorithm;

    /**
     * Used both for the random source and for Cipher.getInstance in the inner streams; null makes
     * the streams use the default provider lookup.
     */
    private String provider;
    
    /**
     * Supplies the bytes for both generateKey and generateIv.
     */
    private RandomSource random;
    
    public AeadCipher(String algorithm, String provider) throws CryptoException {
        
        this.keySizes = new SizeRange[] {new SizeRange(128, 128, 0)};
        this.ivSizes = new SizeRange[] {new SizeRange(128, 256, 8)};
        
        // The tag range is assigned only for the two GCM names and for aes-ccm; for any other name
        // tagSizes keeps whatever the base class holds.
        if (algorithm.equals("aesgcm") || algorithm.equals("aes-gcm"))
            this.tagSizes = new SizeRange[] {new SizeRange(96, 128, 8)};
        else if (algorithm.equals("aes-ccm"))
            this.tagSizes = new SizeRange[] {new SizeRange(8, 128, 8)};
        
        // generateKey sizes its key from keySize, so it produces 256 / 8 = 32 bytes.
        this.keySize = 256;
        this.defaultKeySize = 128;
        this.defaultTagSize = 128;
        this.algorithm = algorithm;
        this.provider = provider;
        
        // 96 bits, the same length as the 12-byte nonce that generateIv produces.
        setIvLength(96);
        
        random = new RandomSource(true, provider, null);
        
    }
    
    @Override
    public void generateKey() throws CryptoException {
        
        byte[] key = new byte[keySize / 8];

        random.fill(key);

        setKey(key);
        
    }
    
    @Override
    public void generateIv() throws CryptoException {
        
        // Always 12 bytes, whatever IV length has been set since construction.
        byte[] iv = new byte[12];

        random.fill(iv);

        setIv(iv);
        
    }
    
    @Override
    public AeadStream newEncryptor(byte[] key, byte[] iv, byte[] aad) throws CryptoException {
        
        // Fails with CryptoException before the key is wrapped when the runtime is Java 6 or
        // older.
        checkJavaVersion();
        
        SecretKeySpec keySpec = null;
        
        // The key bytes are only wrapped here; their length is checked against the algorithm when
        // the stream's Cipher is initialised on first use.
        if (algorithm.equals("aesgcm") || algorithm.equals("aes-gcm") || algorithm.equals("aes-ccm"))
            keySpec = new SecretKeySpec(key, "AES");
        else
            keySpec = new SecretKeySpec(key, "ChaCha20-Poly1305");
        
        // The Cipher itself is not created until the stream's first update or doFinal.
        return new AeadEncryptor(keySpec, iv, aad, getMacSize(), defaultTagSize, provider);
        
    }
    
    @Override
    public AeadStream newDecryptor(byte[] key, byte[] iv, byte[] aad, byte[] tag) throws CryptoException {
        
        checkJavaVersion();
        
        SecretKeySpec keySpec = null;
        
        if (algorithm.equals("aesgcm") || algorithm.equals("aes-gcm") || algorithm.equals("aes-ccm"))
            keySpec = new SecretKeySpec(key, "AES");
        else
            keySpec = new SecretKeySpec(key, "ChaCha20-Poly1305");
        
        // The tag given here is stored on this AeadCipher and replaces any tag an earlier stream
        // left there.
        return new AeadDecryptor(keySpec, iv, aad, tag, getMacSize(), defaultTagSize, provider);
        
    }
    
    /**
     * Only the major version number is compared.
     */
    public static void checkJavaVersion() throws CryptoException {
        
        // A runtime flag can turn the check off entirely.
        if (RuntimeFlags.skipJavaVersionCheck())
            return;
        
        String v = System.getProperty("java.version");
        
        // Version strings of the form 1.8.0_292 are passed to ArrayUtils.substring from index 2,
        // so the major number is read from the text after the leading 1.
        if (v.startsWith("1."))
            v = ArrayUtils.substring(v, 2);
        
        int dot = v.indexOf('.');
        int dash = v.indexOf('-');
        
        // The major number ends at the first dot, else at the first dash, else at the end of the
        // string: 17.0.2 gives 17, 21-ea gives 21 and 11 gives 11.
        int ndx = dot > -1 ? dot : dash > -1 ? dash : v.length();

        // Any other character before that cut, such as the plus in 17+35, makes parseInt throw
        // NumberFormatException instead of CryptoException.
        int major = Integer.parseInt(v.substring(0, ndx));

        if (major <= 6)
            throw new CryptoException("AEAD cipher only support after Java SE 7.");
        
    }
    
    /**
     * Decrypting stream; all work goes through a JCE Cipher created on demand in updateData, so
     * the base class's own decrypt path is never taken.
     */
    class AeadDecryptor extends GcmBaseCipher implements AeadStream {
        
        private byte[] iv = null;

        private byte[] aad = null;
        
        private SecretKey key = null;
        
        private Cipher cipher;
        
        private String providerName;
        
        protected AeadDecryptor(SecretKey key, byte[] iv, byte[] aad, byte[] mac, int ivLength, int tagLength, String provider) throws CryptoException {
            
            super(iv, 16, 16, 1, 1, tagLength);
            
            tagEnabled = true;
            finalised = true;
            aadEnabled = true;
            
            this.key = key;
            this.iv = iv;
            this.aad = aad;
            // Stored on the enclosing AeadCipher, not on this stream, so another stream or setTag
            // call on the same AeadCipher can replace it before finishDecrypt reads it; the IV
            // length below is outer state too.
            AeadCipher.this.tag = mac;
            providerName = provider;
            
            AeadCipher.this.setIvLength(ivLength);
            
            // Null means no Cipher yet; updateData builds one on its first call and finishDecrypt
            // sets it back to null.
            cipher = null;
            
        }
        
        @Override
        public void reset(byte[] iv, byte[] aad, byte[] mac, int ivLength) throws CryptoException {
            
            this.iv = iv;
            this.aad = aad;
            AeadCipher.this.tag = mac;
            
            AeadCipher.this.setIvLength(ivLength);

        }
        
        @Override
        protected void decrypt() throws Exception {
            
            // Always throws; decryption runs only through updateData and finishDecrypt.
            throw new CryptoException("Fips should not call decrypt.");
            
        }
        
        /**
         * Returns the number of plaintext bytes written to output, which can be fewer than
         * inputLength, even 0, when the provider holds plaintext back until the tag is checked.
         */
        protected int updateData(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws Exception {
            
            if (cipher == null) {

                String algorithmName = null;
                String className = null;
                
                if (algorithm.equals("aes-ccm")) {
                    
                    algorithmName = "AES/CCM/NoPadding";
                    // CCM is also given a GCMParameterSpec, so its tag length and nonce reach the
                    // cipher through the same constructor as for GCM.
                    className = "javax.crypto.spec.GCMParameterSpec";
                    
                } else {
                    
                    // The names that get a ChaCha20-Poly1305 key spec get that cipher too.
                    algorithmName = algorithm.equals("aesgcm") || algorithm.equals("aes-gcm") ? "AES/GCM/NoPadding" : "ChaCha20-Poly1305";
                    className = "javax.crypto.spec.GCMParameterSpec";
                    
                }
                
                // A named provider that is not installed makes getInstance throw
                // NoSuchProviderException.
                if (providerName == null)
                    cipher = Cipher.getInstance(algorithmName);
                else
                    cipher = Cipher.getInstance(algorithmName, providerName);
                
                // GCMParameterSpec and Cipher.updateAAD, both Java SE 7 APIs, are reached by
                // reflection, so this class has no direct link to them; checkJavaVersion is what
                // rejects older runtimes.
                Class cls = Class.forName(className);
                
                Constructor constructor = cls.getConstructor(int.class, byte[].class);
                
                // GCMParameterSpec takes the tag length in bits. getMacSize() is in bits, for
                // example 128 bits for a 16-byte tag. ChaCha20-Poly1305 takes only its nonce, and
                // its tag is always 128 bits.
                AlgorithmParameterSpec spec = algorithmName.startsWith("ChaCha") ? new IvParameterSpec(iv) : (AlgorithmParameterSpec)constructor.newInstance(AeadCipher.this.getMacSize(), iv);
                
                cipher.init(Cipher.DECRYPT_MODE, key, spec);
                
                // AAD must be supplied after init and before any ciphertext, so it is passed once
                // here, ahead of the first update on this Cipher.
                Method method = Cipher.class.getMethod("updateAAD", byte[].class);
                
                method.invoke(cipher, new Object[] {aad});
                
            }
            
            return cipher.update(input, inputOffset, inputLength, output, outputOffset);
            
        }
        
        /**
         * Feeds the last chunk, then the tag as the final ciphertext bytes; the Cipher checks the
         * tag in doFinal and throws if it does not match, so nothing from this call is returned on
         * failure.
         */
        protected byte[] finishDecrypt(byte[] input, int inputOffset, int inputLength) throws Exception {
            
            if ((inputOffset + inputLength) <= input.length) {
                
                // An empty tag is accepted only when the MAC size is 0.
                if (AeadCipher.this.tag.length <= 0) {

                    if (AeadCipher.this.getMacSize() != 0)
                        throw new CryptoCodeException("Tag must be specified.");

                }
                
                // Tag bytes must equal the MAC size in bytes: a 128-bit MAC needs a 16-byte tag,
                // so a 12-byte tag fails with code 2001 before this call processes any data.
                if (AeadCipher.this.getMacSize() / 8 != AeadCipher.this.tag.length)
                    throw new CryptoCodeException(2001, "Failed to decrypt: invalid cipher/tag.");
                
                byte[] tmp = new byte[inputLength];
                
                int processLength = updateData(input, inputOffset, inputLength, tmp, 0);
                
                byte[] finalBytes = cipher.doFinal(AeadCipher.this.tag);
                
                // Cleared so the next update builds a fresh Cipher from the current key, IV and
                // AAD.
                cipher = null;
                
                // When update released nothing, as with a provider that buffers until the tag
                // check, all plaintext comes from doFinal.
                if (processLength == 0)
                    return finalBytes;
                
                // For example 5 bytes from update and 11 from doFinal give a 16-byte result, with
                // update's bytes first.
                byte[] finalOut = new byte[processLength + finalBytes.length];
                
                System.arraycopy(tmp, 0, finalOut, 0, processLength);
                System.arraycopy(finalBytes, 0, finalOut, processLength, finalBytes.length);
                
                return finalOut;
                
            } else {
                
                throw new Exception("Offset and length combination goes beyond bounds of array.");
                
            }
            
        }
        
        @Override
        public byte[] doFinal(byte[] input, int inputOffset, int length) throws Exception {
            
            return finishDecrypt(input, inputOffset, length);
            
        }
        
        @Override
        public int update(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception {
            
            return updateData(input, inputOffset, length, output, outputOffset);
            
        }
        
        @Override
        public byte[] getTag() {
            
            // Returns the tag shared on the enclosing AeadCipher, not one owned by this stream.
            return AeadCipher.this.tag;
            
        }
        
        @Override
        public void setTag(byte[] tag) {
            
            AeadCipher.this.tag = tag;
            
        }
        
    }
    
    /**
     * Encrypting stream set up like AeadDecryptor; its tag is produced by the Cipher's doFinal and
     * stored on the enclosing AeadCipher.
     */
    class AeadEncryptor extends AeadEncryptorBase implements AeadStream {
        
        private byte[] iv = null;

        private byte[] aad = null;
        
        private SecretKey key = null;
        
        private Cipher cipher;
        
        private String providerName;
        
        protected AeadEncryptor(SecretKey key, byte[] iv, byte[] aad, int ivLength, int tagLength, String provider) throws CryptoException {
            
            super(iv, 16, 16, 1, 1, tagLength);

            tagEnabled = true;
            finalised = true;
            aadEnabled = true;
            
            this.key = key;
            this.iv = iv;
            this.aad = aad;
            providerName = provider;
            
            AeadCipher.this.setIvLength(ivLength);

            cipher = null;
            
        }
        
        @Override
        protected void encrypt() throws Exception {
            
            // Always throws; encryption runs only through updateCipher and finishEncrypt.
            throw new CryptoException("Fips should not call encrypt.");
            
        }
        
        /**
         * Returns the ciphertext bytes written, which can be fewer than inputLength when the
         * provider holds some back until doFinal.
         */
        protected int updateCipher(byte[] input, int inputOffset, int inputLength, byte[] output, int outOffset) throws Exception {
            
            if (cipher == null) {
               
                String algorithmName = null;
                String className = null;
                
                if (algorithm.equals("aes-ccm")) {
                    
                    algorithmName = "AES/CCM/NoPadding";
                    className = "javax.crypto.spec.GCMParameterSpec";
                    
                } else {
                    
                    // The names that get a ChaCha20-Poly1305 key spec get that cipher too.
                    algorithmName = algorithm.equals("aesgcm") || algorithm.equals("aes-gcm") ? "AES/GCM/NoPadding" : "ChaCha20-Poly1305";
                    className = "javax.crypto.spec.GCMParameterSpec";
                    
                }
                
                if (providerName == null)
                    cipher = Cipher.getInstance(algorithmName);
                else
                    cipher = Cipher.getInstance(algorithmName, providerName);
                
                Class cls = Class.forName(className);
                
                Constructor constructor = cls.getConstructor(int.class, byte[].class);
                
                AlgorithmParameterSpec spec = algorithmName.startsWith("ChaCha") ? new IvParameterSpec(iv) : (AlgorithmParameterSpec)constructor.newInstance(AeadCipher.this.getMacSize(), iv);
                
                // The same key and IV pair is used for every Cipher built until reset or a new
                // stream supplies another IV.
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                
                Method method = Cipher.class.getMethod("updateAAD", byte[].class);
                
                method.invoke(cipher, new Object[] {aad});
                
            }
            
            return cipher.update(input, inputOffset, inputLength, output, outOffset);
            
        }
        
        protected byte[] finishEncrypt(byte[] input, int inputOffset, int inputLength) throws Exception {
            
            if ((inputOffset + inputLength) <= input.length) {
                
                // Room for what earlier updates held back as well: the cipher's pending output
                // less its tag.
                byte[] tmp = new byte[inputLength + (cipher == null ? 0 : cipher.getOutputSize(0) - AeadCipher.this.getMacSize() / 8)];
                
                int processLength = updateCipher(input, inputOffset, inputLength, tmp, 0);
                
                // doFinal returns any held-back ciphertext followed by the tag: a 10-byte final
                // chunk with nothing pending gives tmp of 10, and a provider that wrote 0 in
                // update returns 26 bytes here, 10 of ciphertext then a 16-byte tag.
                AeadCipher.this.tag = cipher.doFinal();
                
                // Cleared so a later update on this stream starts a new Cipher.
                cipher = null;
                
                // The bytes doFinal returned beyond the tag must exactly fill the unused end of
                // tmp; in the example 26 - 16 equals 10 - 0.
                if ((AeadCipher.this.tag.length - AeadCipher.this.getMacSize() / 8) != (tmp.length - processLength))
                    throw new Exception("Tag size invalid.");
                
                // the cipher may hold back trailing output; it arrives in front of the tag
                if (processLength < tmp.length) {
                    
                    System.arraycopy(AeadCipher.this.tag, 0, tmp, processLength, tmp.length - processLength);
                    
                    // The tag becomes the bytes after those moved into tmp, in the example the
                    // last 16.
                    AeadCipher.this.tag = ArrayUtils.subarray(AeadCipher.this.tag, tmp.length - processLength, AeadCipher.this.tag.length - (tmp.length - processLength));
                    
                }
                
                // The output has the input and what earlier updates held back; the tag is returned
                // separately.
                return tmp;
                
            } else {
                
                throw new Exception("Offset and length combination goes beyond bounds of array.");
                
            }
            
        }
        
        @Override
        public int update(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception {
            
            return updateCipher(input, inputOffset, length, output, outputOffset);
            
        }
        
        @Override
        public byte[] doFinal(byte[] input, int inputOffset, int length) throws Exception {
            
            return finishEncrypt(input, inputOffset, length);
            
        }
        
        @Override
        public byte[] getTag() {
            
            // Meaningful only after doFinal; before then it holds whatever tag was last stored on
            // the enclosing AeadCipher.
            return AeadCipher.this.tag;
            
        }
        
        @Override
        public void setTag(byte[] tag) {

        }
        
    }
    
}

/*
 * GcmBaseCipher whose multiplier is keyed in the constructor, with AAD, tag and finalisation
 * enabled; decrypt passes the base buffer and that multiplier to the engine.
 */
package SylaLio;

class GcmStreamCipher extends GcmBaseCipher {
             
    private GcmMultiplier multiplier = new GcmMultiplier();
     
    GcmStreamCipher(byte[] key, byte[] nonce, int ivLength, int tagLength) {
        
        super(nonce, 8, 8, ivLength, tagLength, 8);
        
        multiplier.init(key);
         
        aadEnabled = true;
        tagEnabled = true;
        finalised = true;
        
    }
     
    @Override
    protected void decrypt() throws Exception {
        
        engine.process(buffer, multiplier);
        
    }
     
}

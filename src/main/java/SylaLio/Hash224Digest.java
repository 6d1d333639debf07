/*
 * Digest on the 512-bit base that reports 224 output bits. reset first restores the base state,
 * then loads eight fixed initial words. clone copies the running state into a fresh instance.
 */
package SylaLio;

public class Hash224Digest extends Sha512BaseDigest {
    public Hash224Digest() {
        digestBits = 224;
        reset();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Hash224Digest t = new Hash224Digest();
        copyStateTo(t);
        return t;
    }

    @Override
    public void reset() {
        super.reset();
        state[0] = 0x8C3D37C819544DA2L;
        state[1] = 0x73E1996689DCD4D6L;
        state[2] = 0x1DFAB7AE32FF9C82L;
        state[3] = 0x679DD514582F9FCFL;
        state[4] = 0x0F6D2B697BD44DA8L;
        state[5] = 0x77E36F7304C48942L;
        state[6] = 0x3F9D85A86A1D36C8L;
        state[7] = 0x1112E6AD91D692A1L;
    }
}

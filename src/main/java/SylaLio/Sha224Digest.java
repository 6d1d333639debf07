/*
 * Reuses the SHA-256 base digest, limits output to 224 bits and overwrites the eight starting
 * state words after each base reset.
 */
package SylaLio;

/**
 * SHA-224 digest: a base digest with the SHA-224 initial hash values.
 */
public class Sha224Digest extends Sha256BaseDigest
{
    public Sha224Digest()
    {
        outputBits = 224;
        // The reset comes after outputBits is set, so the SHA-224 starting words are loaded before
        // any input.
        resetState();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        Sha224Digest d = new Sha224Digest();
        copyTo(d);
        return d;
    }

    @Override
    public void resetState()
    {
        super.resetState();

        state[0] = 0xc1059ed8;
        state[1] = 0x367cd507;
        state[2] = 0x3070dd17;
        state[3] = 0xf70e5939;
        state[4] = 0xffc00b31;
        state[5] = 0x68581511;
        state[6] = 0x64f98fa7;
        state[7] = 0xbefa4fa4;
    }
}

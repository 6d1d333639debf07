package SylaLio;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes bytes in a charset and hands the characters to a DataListener. A character split
 * between two writes is decoded when its last byte arrives.
 */
public class StreamDecoder {

    private final CharsetDecoder decoder;
    private final CharBuffer chars;
    private final DataListener listener;
    private byte[] rest = new byte[0];

    /**
     * An unknown charset throws. encoding (a content encoding) is not applied here.
     */
    public StreamDecoder(int bufferSize, String charset, String encoding, DataListener listener) {
        this.decoder = Charset.forName(charset).newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.chars = CharBuffer.allocate(bufferSize);
        this.listener = listener;
    }

    public void write(byte[] data, int offset, int length) throws Exception {
        ByteBuffer in = ByteBuffer.allocate(rest.length + length);
        in.put(rest).put(data, offset, length).flip();
        CoderResult result;
        do {
            result = decoder.decode(in, chars, false);
            chars.flip();
            if (chars.hasRemaining()) {
                listener.onCharacters(chars.array(), 0, chars.remaining());
            }
            chars.clear();
        } while (result.isOverflow());
        rest = new byte[in.remaining()];
        in.get(rest);
    }
}

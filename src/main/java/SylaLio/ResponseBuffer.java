package SylaLio;

import java.io.ByteArrayOutputStream;

/**
 * The bytes of a response kept for error parsing.
 */
public class ResponseBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] chunk) {
        bytes.write(chunk, 0, chunk.length);
    }

    public int size() {
        return bytes.size();
    }

    public void clear() {
        bytes.reset();
    }

    public byte[] getBytes() {
        return bytes.toByteArray();
    }

    /**
     * The bytes as UTF-8 text.
     */
    public String getText() {
        return new String(getBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The same as getBytes.
     */
    public byte[] getContent() {
        return getBytes();
    }
}

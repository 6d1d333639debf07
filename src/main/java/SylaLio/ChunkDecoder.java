package SylaLio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects UTF-8 bytes as they arrive; drain gives the text of the whole characters collected so
 * far and keeps the bytes of a character not yet complete.
 */
public class ChunkDecoder {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    public String drain() {
        byte[] all = bytes.toByteArray();
        int end = all.length;
        // step back over a trailing incomplete sequence: at most 3 bytes of a 4-byte character
        for (int i = all.length - 1; i >= 0 && i >= all.length - 3; i--) {
            int b = all[i] & 0xFF;
            if (b < 0x80) {
                break;
            }
            if (b >= 0xC0) {
                int length = b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : 2;
                if (i + length > all.length) {
                    end = i;
                }
                break;
            }
        }
        bytes.reset();
        bytes.write(all, end, all.length - end);
        return new String(all, 0, end, StandardCharsets.UTF_8);
    }
}

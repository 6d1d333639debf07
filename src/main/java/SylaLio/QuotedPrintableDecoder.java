/*
 * Decodes quoted-printable bytes across successive calls. Each call appends the input to bytes
 * left from the previous call, decodes =XY hex escapes and soft line breaks, and copies other
 * bytes through. An escape cut off at the end of the buffer is kept in lastBuffer, so chunks must
 * be passed in order.
 */
package SylaLio;

public class QuotedPrintableDecoder {
    
    /**
     * Starts empty; holds the undecoded tail of the previous call.
     */
    byte[] lastBuffer = new byte[0];
    
    public byte[] decode(byte[] input, int offset, int length) {
        
        byte[] temp = new byte[1];
        // Leftover bytes go first so a split escape is rejoined.
        byte[] buffer = new byte[lastBuffer.length + length];

        System.arraycopy(lastBuffer, 0, buffer, 0, lastBuffer.length);
        System.arraycopy(input, offset, buffer, lastBuffer.length, length);
        
        ByteAccumulator out = new ByteAccumulator();
        
        int ndx = 0;
        byte[] two = new byte[2];
        
        while (ndx < buffer.length) {

            // an incomplete escape sequence stays in lastBuffer for the next call
            int pos = ndx;

            byte ch = buffer[pos++];

            if (ch == '=') {

                // A lone = at the end waits for more input.
                if (pos >= buffer.length)
                    break;

                byte chNext = buffer[pos++];

                // An = followed by a soft line break =\r\n continues with the hex digits after it:
                // ==\r\n4A gives 0x4A.
                if (chNext == '=') {

                    // Needs the CR, LF and first hex digit present; otherwise the sequence waits
                    // for the next call.
                    if ((pos + 2) >= buffer.length)
                        break;

                    if (buffer[pos++] != '\r' || buffer[pos++] != '\n')
                        throw new CryptoCodeException(1, "Protocol error.");

                    chNext = buffer[pos++];

                }

                two[0] = chNext;

                if (pos >= buffer.length)
                    break;

                two[1] = buffer[pos++];

                if (two[0] == '\r' && two[1] == '\n') {

                    // soft line
                    ndx = pos;
                    continue;

                } else {
                    
                    // Both characters must be hex digits, upper or lower case; anything else
                    // throws code 1.
                    boolean isOk = two[0] >= '0' && two[0] <= '9' || two[0] >= 'A' && two[0] <= 'F' || two[0] >= 'a' && two[0] <= 'f';
                    
                    isOk = isOk && (two[1] >= '0' && two[1] <= '9' || two[1] >= 'A' && two[1] <= 'F' || two[1] >= 'a' && two[1] <= 'f');
                    
                    if (!isOk)
                        throw new CryptoCodeException(1, "Protocol error.");

                    int high = two[0];
                    // Above 96 is a to f, minus 87; above 64 is A to F, minus 55; otherwise a
                    // digit, minus 48. For =3D this gives 3 and 13, so 0x3D.
                    high -= high > 96 ? 87 : high > 64 ? 55 : 48;
                    byte part1 = (byte)((high << 4) & 0xff);
                    high = two[1];
                    high -= high > 96 ? 87 : high > 64 ? 55 : 48;
                    byte part2= (byte)(high & 0xff);
                    
                    temp[0] = (byte)((byte)(part1 | part2) & 0xff);
                    
                    out.write(temp, 0, 1);

                }

            } else {

                // single byte
                out.append(ch);

            }

            ndx = pos;

        }
        
        // Keeps everything from the start of the incomplete sequence, or nothing when all bytes
        // were decoded.
        lastBuffer = ArrayUtils.subarray(buffer, ndx, buffer.length - ndx);
        
        return out.toByteArray();
                
    }
    
}

/*
 * Reads and writes a frame of type 6 that carries an offset and a byte payload, encoded as
 * variable-length integers followed by the raw bytes.
 */
package SylaLio;

class CryptoFrame extends QuicFrame
{
    public long offset;
    public byte[] data;

    public CryptoFrame()
    {
        frameType = 6;
    }

    public CryptoFrame(long offset, byte[] data)
    {
        frameType = 6;
        this.offset = offset;
        this.data = data;
    }

    @Override
    public void readFrom(FrameBuffer buffer)
    {
        offset = buffer.readVarLong();
        // The length is read as a variable-length long and cast to int, so it must fit in int
        // range; the payload bytes follow it directly.
        data = buffer.readBytes((int)buffer.readVarLong());
    }

    @Override
    public void writeTo(FrameBuffer buffer)
    {
        // The type is written here but readFrom does not read it, so the caller must consume the
        // type before calling readFrom.
        buffer.writeVarInt(6);
        buffer.writeVarLong(offset);
        buffer.writeVarLong(data.length);
        buffer.writeBytes(data);
    }

    @Override
    public String toString()
    {
        return "CRYPTO: (Offset: " + offset + ", Length: " + data.length + ")";
    }
}

package SylaLio;

/**
 * Holds a byte buffer with a sequence number and a count.
 */
class ByteChunk {
    /**
     * The array is stored by reference, not copied.
     */
    public byte[] data = null;
    /**
     * Both stay 0 unless set, and count is never set by either constructor.
     */
    public long sequenceNumber = 0;
    public int count = 0;

    /**
     * Initializes a byte buffer without a sequence number.
     *
     * @param data the byte buffer to encapsulate
     */
    public ByteChunk(byte[] data) {
        this.data = data;
    }

    /**
     * Initializes a byte buffer with a sequence number.
     *
     * @param data the buffer to encapsulate
     * @param sequenceNumber the sequence number
     */
    public ByteChunk(byte[] data, long sequenceNumber) {
        this.data = data;
        this.sequenceNumber = sequenceNumber;
    }
}

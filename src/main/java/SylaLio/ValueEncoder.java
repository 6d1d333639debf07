/*
 * Writes text, raw bytes and already-encoded text as records with kinds 0, 1 and 2, after the
 * constructor fixes the writer's tag and size.
 */
package SylaLio;

/**
 * Binary writer that encodes text, byte and encoded-text records.
 */
class ValueEncoder
    extends BinaryWriter
{
    public ValueEncoder()
    {
        setTag(encodeLong(0x41L));
        setSize(0xC0);
    }

    public void writeText(String input)
    {
        writeRecord(encodeText(input), 0);
    }

    public void writeBytes(byte[] input)
    {
        writeRecord(encodeBytes(input), 1);
    }

    public void writeEncodedText(String base64input)
    {
        writeRecord(encodeEncoded(base64input), 2);
    }
}

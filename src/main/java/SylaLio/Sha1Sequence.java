/*
 * Models a DER SEQUENCE of three optional algorithm fields under context-specific tags [0], [1]
 * and [2]: the hash algorithm, the mask generation algorithm and the source algorithm. parseTagged
 * reads whichever of them appear, in that order. encodeTo writes them back, leaving out the first
 * two when their hash OID matches the default set in the constructor.
 */
package SylaLio;

class Sha1Sequence extends BaseSequence {
    AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier();
    MaskGenAlgorithm maskGenAlgorithm = new MaskGenAlgorithm();
    AlgorithmIdentifier pSourceAlgorithm = new AlgorithmIdentifier();

    public Sha1Sequence() {
        tag = 0x30; // (32 + 16)

        hashAlgorithm.identifier.oid = "1.3.14.3.2.26";
    }

    @Override
    protected void reset() {

    }


    /**
     * Decodes the tagged contents of the block.
     *
     * @param buffer the BER-encoded buffer to parse
     * @param index  the position of interest
     * @return the byte position of the decoded value
     */
    @Override
    protected int parseTagged(byte[] buffer, int index) {
        int tag = this.peekTag(buffer, index);

        // A field is read only if its tag comes next. An absent field keeps its current value, and
        // a field out of order is not consumed, since index moves only past fields that matched.
        if (tag == 0xA0) {
            TaggedReader reader = new TaggedReader();
            reader.expectTag(0xA0);
            index = reader.read(buffer, index);
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decodeFrom(reader.content);
        }

        tag = this.peekTag(buffer, index);
        if (tag == 0xA1) {
            TaggedReader reader = new TaggedReader();
            reader.expectTag(0xA1);
            index = reader.read(buffer, index);
            maskGenAlgorithm = new MaskGenAlgorithm();
            maskGenAlgorithm.decodeFrom(reader.content);
        }

        tag = this.peekTag(buffer, index);
        if (tag == 0xA2) {
            TaggedReader reader = new TaggedReader();
            reader.expectTag(0xA2);
            index = reader.read(buffer, index);
            pSourceAlgorithm = new AlgorithmIdentifier();
            pSourceAlgorithm.decodeFrom(reader.content);
        }

        // index now points past the last field read, for the caller to continue from.
        parsed = true;
        return index;
    }

    /**
     * Encodes the low-level asn.1 content of a message.
     *
     * @param out the data writer
     */
    @Override
    public void encodeTo(DerWriter out) throws Asn1Exception {
        DerWriter writer = new DerWriter();

        if (!hashAlgorithm.identifier.oid.equals("1.3.14.3.2.26")) {
            DerWriter inner = new DerWriter();
            hashAlgorithm.encodeTo(inner);
            inner.writeTag(0xA0);
            writer.write(inner.toByteArray());
        }

        if (!maskGenAlgorithm.hashAlgorithm.identifier.oid.equals("1.3.14.3.2.26")) {
            DerWriter inner = new DerWriter();
            maskGenAlgorithm.encodeTo(inner);
            inner.writeTag(0xA1);
            writer.write(inner.toByteArray());
        }

        // The [2] field is always written, even when it holds its default value.
        DerWriter inner = new DerWriter();
        pSourceAlgorithm.encodeTo(inner);
        inner.writeTag(0xA2);
        writer.write(inner.toByteArray());

        // The outer tag is applied last, after all fields have been written into writer.
        writer.writeTag(this.tag);
        out.write(writer.toByteArray());
    }
}

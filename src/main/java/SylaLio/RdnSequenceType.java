/*
 * ASN.1 collection of RelativeDistinguishedName elements; encode writes them in order to a
 * temporary stream, wraps that with the collection's tag and copies the result out.
 */
package SylaLio;

class RdnSequenceType extends AsnCollection {
    public RdnSequenceType()
    {
        tag = 48;
    }

    /**
     * Writes RDNSequence
     *
     * @param o output stream
     * @throws AsnException
     */
    @Override
    public void encode(AsnOutputStream o)
            throws AsnException
    {
        AsnOutputStream raw = new AsnOutputStream();


        for (int i = 0; i < elements.size(); i++)
        {
            // A non-RDN element throws before anything reaches the output stream o.
            if (!(elements.get(i) instanceof RelativeDistinguishedName))
                throw new AsnException(222, "Type validation error in RDNSequence.");

            ((RelativeDistinguishedName)elements.get(i)).encode(raw);
        }
        raw.wrap(tag);

        o.write(raw.toByteArray());
    }

    @Override
    protected AsnType createElement()
    {
        return new RelativeDistinguishedName();
    }
}

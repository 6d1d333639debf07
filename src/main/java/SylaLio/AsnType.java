package SylaLio;

/**
 * An ASN.1 value that encodes itself as an element of its tag.
 */
abstract class AsnType {

  protected int tag;

  public abstract void encode(AsnOutputStream o) throws AsnException;
}

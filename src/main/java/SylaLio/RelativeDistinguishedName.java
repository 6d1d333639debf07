package SylaLio;

import java.nio.charset.StandardCharsets;

/**
 * RelativeDistinguishedName ::= SET OF AttributeTypeAndValue, here of one attribute: its type and
 * its value as a UTF8String.
 */
class RelativeDistinguishedName extends AsnType {

  ObjectIdentifier type = new ObjectIdentifier();

  String value;

  RelativeDistinguishedName() {
    tag = 0x31;
  }

  @Override
  public void encode(AsnOutputStream o) throws AsnException {
    AsnOutputStream v = new AsnOutputStream();
    v.write(value.getBytes(StandardCharsets.UTF_8));
    v.wrap(0x0C);
    AsnOutputStream a = new AsnOutputStream();
    a.write(type.encode());
    a.write(v.toByteArray());
    a.wrap(0x30);
    a.wrap(tag);
    o.write(a.toByteArray());
  }
}

package SylaLio;

import java.util.ArrayList;
import java.util.List;

/**
 * A constructed ASN.1 value holding elements; createElement makes an element of the type it holds.
 */
abstract class AsnCollection extends AsnType {

  protected List<AsnType> elements = new ArrayList<>();

  protected abstract AsnType createElement();
}

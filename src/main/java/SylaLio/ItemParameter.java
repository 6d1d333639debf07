package SylaLio;

/**
 * A parameter standing for an item, under the item's name.
 */
public class ItemParameter implements Parameter {

  private final Parameter item;
  private final boolean output;

  public ItemParameter(Parameter item, boolean output) {
    this.item = item;
    this.output = output;
  }

  @Override
  public String getName() {
    return item.getName();
  }
}

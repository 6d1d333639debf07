package SylaLio;

/**
 * ItemStreamWriter for an item whose output is grouped by paths; the paths come as its first
 * fields.
 */
class GroupedItemStreamWriter extends ItemStreamWriter {

  public GroupedItemStreamWriter(ScriptItem item) {
    super(item);
  }
}

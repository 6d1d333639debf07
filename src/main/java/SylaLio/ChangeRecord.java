package SylaLio;

/**
 * One column value of a sync block, with its type if it has one.
 */
class ChangeRecord {

  final String name;
  final String value;
  final String type;

  ChangeRecord(String name, String value, String type) {
    this.name = name;
    this.value = value;
    this.type = type;
  }
}

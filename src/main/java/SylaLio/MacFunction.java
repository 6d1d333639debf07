package SylaLio;

import javax.crypto.Mac;

/**
 * A platform MAC; MacUtils creates, keys and finishes it.
 */
class MacFunction {

  final Mac mac;

  MacFunction(Mac mac) {
    this.mac = mac;
  }

  void reset() {
    mac.reset();
  }

  void update(byte[] buffer, int offset, int length) {
    mac.update(buffer, offset, length);
  }
}

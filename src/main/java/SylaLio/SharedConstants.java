package SylaLio;

/**
 * Constants shared by the driver's classes.
 */
class SharedConstants {

  static final byte[] EMPTY_BYTES = new byte[0];
}

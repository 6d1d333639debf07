package SylaLio;

/**
 * Settings with a buffer size that presets such as LargeBufferConfig fill in.
 */
class BufferConfig {

  protected int bufferSize;
}

/*
 * Buffer configuration whose bufferSize is 128; all other settings come from BufferConfig.
 */
package SylaLio;

class LargeBufferConfig extends BufferConfig {

	public LargeBufferConfig() {
		bufferSize = 128;
	}
}

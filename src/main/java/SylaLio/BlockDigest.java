package SylaLio;

/**
 * The Merkle-Damgard part of the SHA-2 engines: collects input into blocks, compresses each full
 * block, and pads the last one with 0x80, zeros and the bit count in its final lengthBytes.
 */
abstract class BlockDigest extends AbstractDigest {

  private byte[] block;
  private final int lengthBytes;
  private int blockLength;
  private long byteCount;

  protected BlockDigest(int blockSize, int lengthBytes) {
    this.block = new byte[blockSize];
    this.lengthBytes = lengthBytes;
  }

  protected abstract void compress(byte[] block);

  /**
   * The digest of the state after the last block.
   */
  protected abstract byte[] output();

  /**
   * Empties the pending block and the byte count.
   */
  protected void resetBuffer() {
    blockLength = 0;
    byteCount = 0;
  }

  @Override
  protected void update(byte[] buffer, int offset, int length) {
    byteCount += length;
    for (int i = 0; i < length; i++) {
      block[blockLength++] = buffer[offset + i];
      if (blockLength == block.length) {
        compress(block);
        blockLength = 0;
      }
    }
  }

  @Override
  protected byte[] doFinal() throws DigestException {
    long bits = byteCount * 8;
    int room = block.length - lengthBytes;
    byte[] pad = new byte[(blockLength < room ? room : room + block.length) - blockLength + lengthBytes];
    pad[0] = (byte) 0x80;
    for (int i = 0; i < 8; i++) {
      pad[pad.length - 1 - i] = (byte) (bits >>> (8 * i));
    }
    update(pad, 0, pad.length);
    byte[] out = output();
    initDigest();
    return out;
  }

  /**
   * Gives d this digest's pending block and count.
   */
  protected void copyBufferTo(BlockDigest d) {
    d.block = block.clone();
    d.blockLength = blockLength;
    d.byteCount = byteCount;
  }
}

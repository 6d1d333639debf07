package SylaLio;

/**
 * A QUIC frame (RFC 9000 section 12.4): writeTo writes its type and fields; readFrom reads the
 * fields after a type already read.
 */
abstract class QuicFrame {

  protected int frameType;

  public abstract void readFrom(FrameBuffer buffer);

  public abstract void writeTo(FrameBuffer buffer);
}

/*
 * Turns outgoing BinaryPacket objects into TlsRequest objects for the TLS tunnel. The instance
 * encode either sends the raw payload when the owning BinaryTunnel has parsing disabled, or stamps
 * the tunnel's frame flag on the packet and passes it to the static encode, which picks a writer
 * by type. Only header, data and control packets produce real frames; ack, pong, error, finish and
 * unknown types all yield the shared EMPTY_BUFFER.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsRequest;
import com.dianping.nvtunnelkit.codec.Encoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

/**
 * Encodes {@link BinaryPacket}s into {@link TlsRequest}s.
 * Layout: [type][flag]([extra payload])[varint length][payload]
 */
public class BinaryFrameCodec<C extends BinaryTunnelConnection>
        implements Encoder<C, BinaryPacket, TlsRequest> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A single one-byte buffer shared by all callers, returned whenever a type has no frame layout
   * or the payload length cannot be varint-encoded.
   */
  public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(1);

  public BinaryTunnel<C> handler;

  public BinaryFrameCodec(BinaryTunnel<C> handler) {
    if (PatchProxy.isSupport(new Object[] { handler }, this, changeQuickRedirect, 15902361)) {
      PatchProxy.accessDispatch(new Object[] { handler }, this, changeQuickRedirect, 15902361);
      return;
    }
    this.handler = handler;
  }

  @Override
  public void onOpened(C conn) {}

  @Override
  public void onClosed(C conn) {}

  @Override
  public TlsRequest encode(C conn, BinaryPacket packet) throws Exception {
    // When PatchProxy reports a patch for this method id, the patched implementation's result is
    // returned and the body below never runs; the same guard heads the other methods in these
    // files.
    if (PatchProxy.isSupport(new Object[] { conn, packet }, this, changeQuickRedirect, 12690667)) return (TlsRequest)PatchProxy.accessDispatch(new Object[] { conn, packet }, this, changeQuickRedirect, 12690667);
    // With parsing off, the payload goes out unframed, with no type, flag or length prefix.
    if (!this.handler.isParseEnabled()) return TlsRequest.create(packet.getBuffer());
    // The flag is written into the packet itself, so the packet keeps the tunnel's flag after
    // encoding.
    packet.setFlag((byte) this.handler.getFrameFlag());
    return TlsRequest.create(encode(packet));
  }

  public static ByteBuffer encode(BinaryPacket packet) {
    if (PatchProxy.isSupport(new Object[] { packet }, null, changeQuickRedirect, 8342818)) return (ByteBuffer)PatchProxy.accessDispatch(new Object[] { packet }, null, changeQuickRedirect, 8342818);
    switch (packet.getType()) {
      case BinaryFrame.TYPE_HEADER:
        return encodeHeader(packet);
      case BinaryFrame.TYPE_DATA:
        return encodeData(packet);
      case BinaryFrame.TYPE_FINISH:
        return encodeFinish(packet);
      case BinaryFrame.TYPE_ERROR:
        return encodeError(packet);
      case BinaryFrame.TYPE_CONTROL:
        return encodeControl(packet);
      case BinaryFrame.TYPE_ACK:
        return encodeAck(packet);
      case BinaryFrame.TYPE_PONG:
        return encodePong(packet);
    }
    return EMPTY_BUFFER;
  }

  public static ByteBuffer encodeControl(BinaryPacket packet) {
    if (PatchProxy.isSupport(new Object[] { packet }, null, changeQuickRedirect, 3840954)) return (ByteBuffer)PatchProxy.accessDispatch(new Object[] { packet }, null, changeQuickRedirect, 3840954);
    ByteBuffer resultBuffer = ByteBuffer.allocate(1);
    resultBuffer.put(BinaryFrame.TYPE_CONTROL);
    resultBuffer.flip();
    return resultBuffer;
  }

  public static ByteBuffer encodeAck(BinaryPacket packet) {
    return EMPTY_BUFFER;
  }

  public static ByteBuffer encodePong(BinaryPacket packet) {
    return EMPTY_BUFFER;
  }

  public static ByteBuffer encodeError(BinaryPacket packet) {
    return EMPTY_BUFFER;
  }

  public static ByteBuffer encodeFinish(BinaryPacket packet) {
    return EMPTY_BUFFER;
  }

  // [0x01][flag][extra payload][varint length][payload]
  public static ByteBuffer encodeHeader(BinaryPacket packet) {
    // Precondition: the packet needs an extra payload, which only the three-argument constructor
    // behind createWithExtra sets; the backing array lengths size the result, while the puts below
    // copy each buffer's remaining bytes and advance its position.
    if (PatchProxy.isSupport(new Object[] { packet }, null, changeQuickRedirect, 15201300)) return (ByteBuffer)PatchProxy.accessDispatch(new Object[] { packet }, null, changeQuickRedirect, 15201300);
    byte[] flag = packet.getExtraPayload().array();
    byte[] buffer = packet.getBuffer().array();
    byte[] varintBuffer = new byte[4];
    // The payload length is written into a four-byte scratch array; a result of -1 makes the
    // method return EMPTY_BUFFER instead of a frame.
    int varintLength = VariableLengthCodec.encode(varintBuffer, buffer.length);
    if (varintLength == -1) return EMPTY_BUFFER;
    // Example: 3 extra bytes, a 2-byte varint and a 150-byte payload give 1+1+3+2+150 = 157 bytes.
    ByteBuffer resultBuffer = ByteBuffer.allocate(1 + 1 + flag.length + varintLength + buffer.length);
    resultBuffer.put(BinaryFrame.TYPE_HEADER);
    resultBuffer.put(packet.getFlag());
    resultBuffer.put(packet.getExtraPayload());
    resultBuffer.put(varintBuffer, 0, varintLength);
    resultBuffer.put(packet.getBuffer());
    resultBuffer.flip();
    return resultBuffer;
  }

  // [0x02][flag][varint length][payload]
  public static ByteBuffer encodeData(BinaryPacket packet) {
    if (PatchProxy.isSupport(new Object[] { packet }, null, changeQuickRedirect, 9007977)) return (ByteBuffer)PatchProxy.accessDispatch(new Object[] { packet }, null, changeQuickRedirect, 9007977);
    byte[] buffer = packet.getBuffer().array();
    byte[] varintBuffer = new byte[4];
    int varintLength = VariableLengthCodec.encode(varintBuffer, buffer.length);
    if (varintLength == -1) return EMPTY_BUFFER;
    ByteBuffer resultBuffer = ByteBuffer.allocate(1 + 1 + varintLength + buffer.length);
    resultBuffer.put(BinaryFrame.TYPE_DATA);
    resultBuffer.put(packet.getFlag());
    resultBuffer.put(varintBuffer, 0, varintLength);
    resultBuffer.put(packet.getBuffer());
    resultBuffer.flip();
    return resultBuffer;
  }

}

/*
 * Carries one outgoing unit for the binary tunnel: a frame type, a flag byte, the payload and, for
 * header frames, an extra payload written between flag and length. The factories pick the
 * constructor, BinaryFrameCodec later sets the flag and reads the fields to build the wire frame,
 * and the Reporter base class receives the same payload on construction.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtunnelkit.core.Orderable;
import com.dianping.nvtunnelkit.kit.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class BinaryPacket extends Reporter
        implements Orderable<Reporter> {
  public static ChangeQuickRedirect changeQuickRedirect;
  public byte flag;
  public byte type;

  public ByteBuffer payload;
  public ByteBuffer extraPayload;

  public BinaryPacket(ByteBuffer payload) {
    // Java runs super(payload) before the patch guard, so the base class gets the payload even
    // when a patch takes over; packets built here default to the data type.
    super(payload);
    if (PatchProxy.isSupport(new Object[] { payload }, this, changeQuickRedirect, 4176084)) {
      PatchProxy.accessDispatch(new Object[] { payload }, this, changeQuickRedirect, 4176084);
      return;
    }
    this.type = BinaryFrame.TYPE_DATA;

    this.payload = payload;
  }

  public BinaryPacket(byte type, ByteBuffer payload) {
    super(payload);
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf(type), payload }, this, changeQuickRedirect, 11305190)) {
      PatchProxy.accessDispatch(new Object[] { Byte.valueOf(type), payload }, this, changeQuickRedirect, 11305190);
      return;
    }
    this.type = type;

    this.payload = payload;
  }

  /**
   * Only this constructor sets extraPayload; the other two leave it null, so header packets must
   * be built here because the header encoder reads that field.
   */
  public BinaryPacket(byte type, ByteBuffer extraPayload, ByteBuffer payload) {
    super(payload);
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf(type), extraPayload, payload }, this, changeQuickRedirect, 3661193)) {
      PatchProxy.accessDispatch(new Object[] { Byte.valueOf(type), extraPayload, payload }, this, changeQuickRedirect, 3661193);
      return;
    }
    this.type = type;
    this.extraPayload = extraPayload;

    this.payload = payload;
  }

  public static BinaryPacket create(byte type, ByteBuffer payload) {
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf(type), payload }, null, changeQuickRedirect, 13589519)) return (BinaryPacket)PatchProxy.accessDispatch(new Object[] { Byte.valueOf(type), payload }, null, changeQuickRedirect, 13589519);
    return new BinaryPacket(type, payload);
  }

  public static BinaryPacket createWithExtra(byte type, ByteBuffer extraPayload, ByteBuffer payload) {
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf(type), extraPayload, payload }, null, changeQuickRedirect, 3091622)) return (BinaryPacket)PatchProxy.accessDispatch(new Object[] { Byte.valueOf(type), extraPayload, payload }, null, changeQuickRedirect, 3091622);
    return new BinaryPacket(type, extraPayload, payload);
  }

  public static BinaryPacket wrap(ByteBuffer payload) {
    if (PatchProxy.isSupport(new Object[] { payload }, null, changeQuickRedirect, 7774226)) return (BinaryPacket)PatchProxy.accessDispatch(new Object[] { payload }, null, changeQuickRedirect, 7774226);
    return new BinaryPacket(payload);
  }

  public static BinaryPacket wrap(byte[] payload) {
    // ByteBuffer.wrap does not copy, so later writes to the array show up in the packet's payload.
    return wrap(ByteBuffer.wrap(payload));
  }

  @Override
  public void copyFrom(Reporter request) {
    if (PatchProxy.isSupport(new Object[] { request }, this, changeQuickRedirect, 10912156)) {
      PatchProxy.accessDispatch(new Object[] { request }, this, changeQuickRedirect, 10912156);
      return;
    }
    // Only the payload is taken from the other request; type, flag and extra payload keep their
    // current values.
    this.payload = request.getBuffer();
  }

  @Override
  public ByteBuffer getBuffer() {
    return this.payload;
  }

  public byte getFlag() {
    return this.flag;
  }

  public ByteBuffer getExtraPayload() {
    return extraPayload;
  }

  public byte getType() {
    return this.type;
  }

  /**
   * flag starts at 0 and is set from the tunnel by BinaryFrameCodec.encode just before framing.
   */
  public void setFlag(byte flag) {
    this.flag = flag;
  }

  public void setPayload(ByteBuffer payload) {
    this.payload = payload;
  }
}

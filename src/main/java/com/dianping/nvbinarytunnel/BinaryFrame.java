/*
 * Holds one decoded binary-tunnel frame: a type byte from the TYPE_ constants, a flags byte, the
 * declared payload length and the payload buffer, plus timing. The stream decoder fills these
 * fields as bytes arrive and calls recordDuration once the frame is complete.
 */
package com.dianping.nvbinarytunnel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class BinaryFrame {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final byte TYPE_CONTROL = 0x0;
  public static final byte TYPE_HEADER = 0x1;
  public static final byte TYPE_DATA = 0x2;
  public static final byte TYPE_ACK = 0x3;
  public static final byte TYPE_FINISH = 0x4;
  public static final byte TYPE_PONG = 0x5;
  public static final byte TYPE_ERROR = (byte)0xFF;

  public byte type;

  public byte flags;

  public int length;

  public ByteBuffer payload;

  // nanoTime based timing of the frame
  public long duration;
  public long startTime;

  public BinaryFrame(long startTime) {
    if (PatchProxy.isSupport(new Object[] { Long.valueOf(startTime) }, this, changeQuickRedirect, 15585390)) {
      PatchProxy.accessDispatch(new Object[] { Long.valueOf(startTime) }, this, changeQuickRedirect, 15585390);
      return;
    }
    this.startTime = startTime;
  }

  public void recordDuration() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7145988)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7145988);
      return;
    }
    // startTime must come from System.nanoTime for this to be meaningful; the decoder passes the
    // TLS frame's timestamp, and control frames start at 0 and are never timed.
    this.duration = (System.nanoTime() - this.startTime);
  }
}

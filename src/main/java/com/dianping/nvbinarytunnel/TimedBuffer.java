/*
 * Pairs a byte buffer with an offset and a timestamp, built directly or through create; the three
 * getters return the stored fields unchanged.
 */
package com.dianping.nvbinarytunnel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class TimedBuffer {
  public static ChangeQuickRedirect changeQuickRedirect;
  public ByteBuffer buffer;
  public long timestamp;
  public long offset;


  public TimedBuffer(ByteBuffer buffer) {
    // Java requires this(...) to come first, so buffer is stored and offset and timestamp are 0
    // before this constructor's own patch guard runs; the three-argument constructor runs its
    // guard as well.
    this(buffer, 0 , 0);
    if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, 2003093)) {
      PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, 2003093);
      return;
    }
  }

  public TimedBuffer(ByteBuffer buffer, long offset, long timestamp) {
    if (PatchProxy.isSupport(new Object[] { buffer, Long.valueOf(offset), Long.valueOf(timestamp) }, this, changeQuickRedirect, 2515586)) {
      PatchProxy.accessDispatch(new Object[] { buffer, Long.valueOf(offset), Long.valueOf(timestamp) }, this, changeQuickRedirect, 2515586);
      return;
    }
    this.buffer = buffer;
    this.offset = offset;
    this.timestamp = timestamp;
  }

  /**
   * Takes the same argument order as the constructor, offset before timestamp.
   */
  public static TimedBuffer create(ByteBuffer buffer, long offset, long timestamp) {
    if (PatchProxy.isSupport(new Object[] { buffer, Long.valueOf(offset), Long.valueOf(timestamp) }, null, changeQuickRedirect, 1074039)) return (TimedBuffer)PatchProxy.accessDispatch(new Object[] { buffer, Long.valueOf(offset), Long.valueOf(timestamp) }, null, changeQuickRedirect, 1074039);
    return new TimedBuffer(buffer, offset, timestamp);
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getOffset() {
    return offset;
  }
}

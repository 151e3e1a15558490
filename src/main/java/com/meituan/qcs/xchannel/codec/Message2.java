/*
 * Base type for codec messages: each instance takes its id from one process-wide counter at
 * construction and records its MessageType, with a flags byte that defaults to 0. Subclasses pass
 * their fixed type to this constructor, and setId lets a caller replace the generated id
 * afterwards.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Starts at 1 and is bumped before use, so the first id handed out is 2.
   */
  public static final AtomicLong idGenerator = new AtomicLong(1L);

  public long id;

  public MessageType type;

  public byte flags;

  public Message2(MessageType type) {
    Object[] futureChainProxyArgs = new Object[] {type};
    ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 3752019)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 3752019);
    } else {
      this.id = nextId();
      this.type = type;
    }
  }

  // Returns the next positive id, restarting from 1 once the counter overflows.
  public static long nextId() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 11601548)) {
      return (Long)
          PatchProxy.accessDispatch(
              futureChainProxyArgs, (Object) null, changeQuickRedirect, 11601548);
    } else {
      long id = idGenerator.incrementAndGet();

      // Once incrementAndGet passes Long.MAX_VALUE it wraps to a negative value; the compareAndSet
      // resets the counter to 1 only if no other thread moved it first, getAndIncrement then
      // returns 1 (or a later value under contention), and the loop repeats while the result is
      // still negative.
      while (id < 0L) {
        idGenerator.compareAndSet(id, 1L);
        id = idGenerator.getAndIncrement();
      }

      return id;
    }
  }

  public long getId() {
    return this.id;
  }

  public MessageType getType() {
    return this.type;
  }

  public byte getFlags() {
    return this.flags;
  }

  public void setId(long id) {
    Object[] futureChainProxyArgs = new Object[] {id};
    ChangeQuickRedirect changeQuickRedirect = Message2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 12748695)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 12748695);
    } else {
      this.id = id;
    }
  }

  public void setType(MessageType type) {
    this.type = type;
  }

  public void setFlags(byte flags) {
    this.flags = flags;
  }
}

/*
 * Message2 of type Ping with no payload; SizeCalculator sizes it as the 12-byte fixed header plus
 * one empty-length varint. The id is assigned by the super constructor.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PingMessage extends Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;

  public PingMessage() {
    super(MessageType.Ping);
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = PingMessage.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 5516389)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 5516389);
    }
  }
}

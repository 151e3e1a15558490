/*
 * Message2 of type Pong with no fields of its own; it shares the Ping sizing case in
 * SizeCalculator, the fixed header plus varintSize(0).
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PongMessage extends Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;

  public PongMessage() {
    super(MessageType.Pong);
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = PongMessage.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 4779752)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 4779752);
    }
  }
}

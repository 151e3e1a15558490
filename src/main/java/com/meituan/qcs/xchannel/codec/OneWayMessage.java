/*
 * Message2 of type OneWay carrying a destination string, optional Headers2 and a raw body, all
 * starting null until set. SizeCalculator.oneWayMessageSize counts each null field as a
 * zero-length value, so sizing works before any setter is called.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneWayMessage extends Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  public byte[] body;

  public String destination;

  public Headers2 headers;

  public OneWayMessage() {
    // The id is drawn from Message2's counter here even when a patch replaces the rest of the
    // constructor.
    super(MessageType.OneWay);
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = OneWayMessage.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 16526368)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 16526368);
    }
  }

  public byte[] getBody() {
    return this.body;
  }

  public Headers2 getHeaders() {
    return this.headers;
  }

  public String getDestination() {
    return this.destination;
  }

  public void setBody(byte[] body) {
    this.body = body;
  }

  public void setHeaders(Headers2 headers) {
    this.headers = headers;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }
}

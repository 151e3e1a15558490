/*
 * Message2 of type Request holding a destination, headers and body, all starting null. It has the
 * same three fields as OneWayMessage, and SizeCalculator sizes both the same way: destination
 * string, headers, then length-prefixed body.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestMessage extends Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  public byte[] body;

  public String destination;

  /**
   * May stay null, in which case headersSize counts only a zero entry count.
   */
  public Headers2 headers;

  public RequestMessage() {
    super(MessageType.Request);
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = RequestMessage.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 6637191)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 6637191);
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

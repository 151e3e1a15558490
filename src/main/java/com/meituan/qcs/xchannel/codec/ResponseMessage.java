/*
 * Message2 of type Response holding a status code, status message, headers and body. The code
 * defaults to 0 and the other fields to null; SizeCalculator.responseMessageSize adds a varint for
 * the code to the sizes of the message string, headers and body.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResponseMessage extends Message2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  public byte[] body;

  public int statusCode;

  public Headers2 headers;

  /**
   * A null and an empty message are sized identically by stringSize, so size alone does not tell
   * them apart.
   */
  public String statusMessage;

  public ResponseMessage() {
    super(MessageType.Response);
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ResponseMessage.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 11474470)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 11474470);
    }
  }

  public byte[] getBody() {
    return this.body;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  public Headers2 getHeaders() {
    return this.headers;
  }

  public String getStatusMessage() {
    return this.statusMessage;
  }

  public void setBody(byte[] body) {
    this.body = body;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setHeaders(Headers2 headers) {
    this.headers = headers;
  }

  public void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }
}

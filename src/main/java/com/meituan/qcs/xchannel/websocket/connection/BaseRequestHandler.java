/*
 * Answers an incoming request message with a success response that echoes its id, names its
 * destination in an ackUrl header and carries a body produced by the subclass's encodePayload.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.Headers2;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRequestHandler implements RequestHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ResponseMessage handle(RequestMessage requestMessage) {
        if (PatchProxy.isSupport(new Object[]{requestMessage}, this, changeQuickRedirect, 4275279)) {
            return (ResponseMessage) PatchProxy.accessDispatch(new Object[]{requestMessage}, this, changeQuickRedirect, 4275279);
        }
        ResponseMessage responseMessage = new ResponseMessage();
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("onRequest id=" + requestMessage.getId() + " url=" + requestMessage.getDestination());
        }
        try {
            responseMessage.setId(requestMessage.getId());
            responseMessage.setStatusCode(200);
            responseMessage.setStatusMessage("success");
            Headers2 headers = new Headers2();
            headers.put("ackUrl", requestMessage.getDestination());
            responseMessage.setHeaders(headers);
            responseMessage.setBody(encodePayload(requestMessage.getBody()));
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                LogUtils.logDebug("msgId=" + requestMessage.getId());
                LogUtils.logException(e);
            }
        }
        return responseMessage;
    }

    /**
     * Subclasses turn the request body into the response body; throwing here leaves the response
     * without a body.
     */
    public abstract byte[] encodePayload(byte[] bArr);
}

/*
 * Turns one incoming request message into the response message to send back.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;

public interface RequestHandler {
    ResponseMessage handle(RequestMessage requestMessage);
}

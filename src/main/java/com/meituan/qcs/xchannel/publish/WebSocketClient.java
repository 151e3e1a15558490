/*
 * Sends a PublishRequest and returns its response, or cancels one.
 */
package com.meituan.qcs.xchannel.publish;

import java.io.IOException;

public interface WebSocketClient {
   PublishResponse sendRequest(PublishRequest request) throws IOException;
   void cancel(PublishRequest request);
}

/*
 * Response to a PublishRequest; adds nothing to ResponseMessage.
 */
package com.meituan.qcs.xchannel.publish;

import com.meituan.qcs.xchannel.codec.ResponseMessage;

public class PublishResponse extends ResponseMessage {

    public PublishResponse() {

    }

}

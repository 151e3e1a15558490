/*
 * A request message sent to a topic, with a per-request timeout capped at XChannelGlobal.TIMEOUT.
 */
package com.meituan.qcs.xchannel.publish;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.RequestMessage;

public class PublishRequest extends RequestMessage {

    public String topic;
    public long timeout = XChannelGlobal.TIMEOUT;

    public PublishRequest() {

    }

    public void setTimeout(long timeout) {
        // Only values in (0, TIMEOUT] are kept; zero, negatives and anything above the cap become
        // TIMEOUT, so setTimeout(0) and setTimeout(TIMEOUT + 1) both give TIMEOUT. Assigning the
        // public field directly skips this check.
        if (timeout <= XChannelGlobal.TIMEOUT && timeout > 0) {
            this.timeout = timeout;
        } else {
            this.timeout = XChannelGlobal.TIMEOUT;
        }
    }

    public String getTopic() {
        return topic;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}

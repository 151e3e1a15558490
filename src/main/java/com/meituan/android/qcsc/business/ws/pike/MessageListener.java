/*
 * Callback that receives one decoded text message for a subscribed topic.
 */
package com.meituan.android.qcsc.business.ws.pike;

import com.meituan.qcs.xchannel.util.SingleThread;

public interface MessageListener {
    @SingleThread
    void onMessage(String str);
}

package com.sankuai.meituan.android.knb.listener;

import org.json.JSONObject;

/**
 * Receives the messages published to the web container whose action is messageType().
 */
public interface OnMessageReceiveListener {

    void onMessageReceive(JSONObject data);

    String messageType();
}

/*
 * A subscriber's callback, handed events as JSON objects.
 */
package com.meituan.android.common.statistics.dispatcher;

import org.json.JSONObject;

/**
 * 埋点事件的订阅回调
 */
public interface IEventCallback {

    void onEvent(JSONObject event);
}

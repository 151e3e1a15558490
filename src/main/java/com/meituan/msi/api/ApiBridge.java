package com.meituan.msi.api;

import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;

/**
 * What a container hands to the code it hosts to reach msi: the calls of its APIs (the JSON text
 * of a call in, the JSON text of the answer out) and the events it broadcasts to its pages.
 */
public interface ApiBridge {
    void asyncInvoke(ApiResponse2 call, ResultCallback<String> callback);

    String syncInvoke(ApiResponse2 call);

    void dispatchEvent(BroadcastEvent event);
}

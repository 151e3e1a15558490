/*
 * Contract for modules that answer API calls and attach to or detach from a dispatcher for a
 * context.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.dispather.Dispatcher2;

public interface ApiModule {
    void handleCall(ApiCallback apiCallback);

    void subscribe(Context context, Dispatcher2 dispatcher);

    void unsubscribe(Context context);
}

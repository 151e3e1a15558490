/*
 * Queue-and-show contract: enqueue collects incoming messages, tryShow shows one through a holder,
 * and onActivityChanged reacts to a new top activity.
 */
package com.meituan.qcs.c.android.app.push.inner.Imp;

import android.content.Context;

import com.meituan.qcs.client.android.app.push.inner.InnerPushShowHolder;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public interface PushManager {
    boolean tryShow(InnerPushShowHolder innerPushShowHolder);

    void enqueue(Context context, InnerPushMessage message);

    void onActivityChanged();
}

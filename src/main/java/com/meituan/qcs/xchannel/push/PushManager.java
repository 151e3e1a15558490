/*
 * Static front for a single, lazily created MessageDispatcher. init creates it once under the
 * class lock, and register and unregister forward to it. Calls made before init return silently,
 * so subscribing only works after init.
 */
package com.meituan.qcs.xchannel.push;

import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.util.LogUtils;

public class PushManager {

    public static MessageDispatcher instance;

    public static void init() {
        synchronized (PushManager.class) {
            if (instance == null) {
                instance = new MessageDispatcher();
            }
        }
        // This logs on every init call, even when the dispatcher already exists.
        LogUtils.logWarn("push init");
    }

    /**
     * 订阅Push
     *
     * @param topic    订阅的主题
     * @param listener 回调监听
     */
    public static void register(@NonNull String topic, @NonNull PushListener listener) {
        MessageDispatcher dispatcher;
        // Only the read of instance is locked, and the forwarded call runs outside the lock on the
        // concurrent map.
        synchronized (PushManager.class) {
            dispatcher = instance;
            if (dispatcher == null) {
                return;
            }
        }
        dispatcher.register(topic, listener);
        LogUtils.logWarn("push register topic:" + topic);
    }

    /**
     * 取消订阅Push
     *
     * @param topic 订阅的主题
     */
    public static void unregister(@NonNull String topic) {
        MessageDispatcher dispatcher;
        synchronized (PushManager.class) {
            dispatcher = instance;
            if (dispatcher == null) {
                return;
            }
        }
        dispatcher.unregister(topic);
        LogUtils.logWarn("push unregister topic:" + topic);
    }

}

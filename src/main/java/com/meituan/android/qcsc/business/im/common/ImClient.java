package com.meituan.android.qcsc.business.im.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The IM client the business side talks to: connecting, listening to the connection and to the
 * messages, and opening the chat of an order.
 */
public interface ImClient {

    void init(Context context);

    void reset();

    boolean isConnected();

    void setStateListener(MessageListener listener);

    void setMessageListener(MessageListener listener);

    void setViewListener(int type, ViewListener listener);

    void removeViewListener(int type, ViewListener listener);

    void openChatWithOrder(Activity activity, String orderId, String orderJson, ImCheckInfo info,
                           ChatSessionCallback callback, ActivityLifecycleListener lifecycleListener);

    interface MessageListener {
        void onStatusChanged(int status);

        void onMessage(long orderId, String message);
    }

    interface ViewListener {
        void onViewEvent(View view, int eventType, int eventCode, String orderId, String driverId, Object extra);
    }

    interface DataCallback<T> {
        void onResult(T t);
    }

    interface ResultCallback<T> extends DataCallback<T> {
    }
}

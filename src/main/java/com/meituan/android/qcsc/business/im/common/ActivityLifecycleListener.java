package com.meituan.android.qcsc.business.im.common;

import android.app.Activity;

/**
 * Lifecycle of the chat screen, relayed to the business side that opened the chat.
 */
public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);
}

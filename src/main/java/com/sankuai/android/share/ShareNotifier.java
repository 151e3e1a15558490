package com.sankuai.android.share;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Tells the screen that started a share a message about it: a local broadcast on the screen's
 * hash code, the action its {@code ShareBroadcastReceiver} listens on (see {@link ShareLauncher}).
 */
public class ShareNotifier {

    public static void notifyResult(int callerHashCode, String message) {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Integer.toString(callerHashCode));
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

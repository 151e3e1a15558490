package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class PhoneStatusReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogCalls.debug(tag, "PhoneStatusReceiver:onReceive " + (intent == null ? "" : intent.getAction()));
        boolean isNetworkOk = false;
        NetworkInfo activeNetInfo = null;
        // A failing system service lookup is logged and treated as no network, so PushServiceControl.stop runs below
        // Android O.
        try {
            activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception ex) {
            PushLogCalls.error(tag, ex.toString());
        }
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            isNetworkOk = true;
        }
        // From Android O on, this receiver neither reconnects nor calls PushServiceControl.stop; the network state is
        // still read and logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isNetworkOk) {
                // Passes the broadcast action, which is non-null here only if the intent is; a
                // null intent is logged but not guarded.
                PushServiceControl.start(context, intent.getAction());
            } else {
                PushServiceControl.stop(context);
            }
        }
    }
    public String tag = PhoneStatusReceiver.class.getSimpleName();
}

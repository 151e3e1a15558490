/*
 * Turns broadcasts with action "bgTraffic" into commands on the shared TrafficTraceController. The
 * "type" extra picks one of four commands: switch tracing on, switch it off, switch it off and
 * then save, or switch it off and then clean and reset.
 */
package com.meituan.metrics.traffic.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficTraceController;
import com.meituan.robust.ChangeQuickRedirect;

public class DetailBgTrafficTraceReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action or an extras bundle are ignored, and the TextUtils check below
        // also drops an empty action string.
        if (intent != null && intent.getAction() != null && intent.getExtras() != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            String type = intent.getExtras().getString("type");
            // Any other action, an unknown type, or a missing type extra matches no branch, so the
            // call changes nothing.
            if ("bgTraffic".equals(action) && "enableTrace".equals(type)) {
                TrafficTraceController.getInstance().setTraceEnabled(true);
            } else if ("bgTraffic".equals(action) && "disableTrace".equals(type)) {
                TrafficTraceController.getInstance().setTraceEnabled(false);
            } else if ("bgTraffic".equals(action) && "disableSaveTrace".equals(type)) {
                // Tracing is switched off before saveTrace or cleanResetTrace runs, so it is
                // already disabled when the trace is saved or reset.
                TrafficTraceController.getInstance().setTraceEnabled(false);
                TrafficTraceController.getInstance().saveTrace();
            } else if ("bgTraffic".equals(action) && "disableCleanResetTrace".equals(type)) {
                TrafficTraceController.getInstance().setTraceEnabled(false);
                TrafficTraceController.getInstance().cleanResetTrace();
            }
        }
    }
}

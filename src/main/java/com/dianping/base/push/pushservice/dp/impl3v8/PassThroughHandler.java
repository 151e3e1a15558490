package com.dianping.base.push.pushservice.dp.impl3v8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Hands a pass-through push message (one the user doesn't see) to the app as a broadcast.
 */
public class PassThroughHandler {

    public static final String ACTION_RECEIVE_PASS_THROUGH = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH";
    public static final String EXTRA_MESSAGE = "message";

    public static void handleMessage(Context context, JSONObject message) {
        Intent intent = new Intent(ACTION_RECEIVE_PASS_THROUGH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message.toString());
        context.sendBroadcast(intent);
    }
}

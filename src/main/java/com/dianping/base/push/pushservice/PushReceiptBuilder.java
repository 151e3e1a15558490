package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.PushClock;

import org.json.JSONObject;

/**
 * Builds the receipt of a push message: what became of it (code), when, for which token.
 */
public class PushReceiptBuilder {

    /** code: 100 failed, 101 received, 102 repeated, 103 expired. */
    public static String build(Context context, int code, JSONObject message) {
        JSONObject receipt = new JSONObject();
        try {
            receipt.put("code", code);
            receipt.put("time", PushClock.currentTime(context));
            receipt.put("token", PushServiceControl.getToken(context));
            if (message != null) {
                receipt.put("groupid", message.optString("groupid"));
                receipt.put("pushmsgid", message.optString("pushmsgid"));
                receipt.put("type", message.optInt("type"));
            }
        } catch (Exception e) {
            PushLogger.error("PushReceiptBuilder", e.toString());
        }
        return receipt.toString();
    }
}

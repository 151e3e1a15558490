/*
 * Turns a push message into a system notification that opens a deep link inside the app.
 * showNotification is static so other handlers can reuse it. It reports a view event with the
 * message id and content type, then builds an Intent for this app's package whose data is either
 * the message URL or the home link. It wraps that Intent in a PendingIntent and passes it to
 * NotificationHelper. handleMessage takes the plain path, which opens the message URL directly.
 */
package com.meituan.qcs.client.android.app.push.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.client.android.app.push.dispatch.PushCallback;
import com.meituan.qcs.c.android.app.push.tools.NotificationHelper;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHandler implements PushCallback<BasePushMessage> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    /**
     * Keeps the application context, so the handler does not hold on to the shorter-lived context
     * it was given.
     */
    public DefaultHandler(Context context) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4763767)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4763767);
            return;
        }
        /*************** Robust ***************/
        this.context = context.getApplicationContext();
    }

    /**
     * When isAssign is true, the intent opens the home link and carries the target URL in the
     * redirect extra. Otherwise the intent opens the target URL itself.
     */
    public static void showNotification(Context context, BasePushMessage message, boolean isAssign) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{context, message, new Byte(isAssign ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10860169)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Byte(isAssign ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10860169);
            return;
        }
        /*************** Robust ***************/
        Map<String, Object> customReportMap = new HashMap<>();
        JSONObject customObject = new JSONObject();
        try {
            customObject.put("push_message_id", message.messageId);
            customObject.put("push_content_type", message.contentType);
        } catch (JSONException e) {
            ErrorLogger.Instance.catchError(e,
                    "com.meituan.qcs.c.android.app.push.handler.DefaultHandler",
                    "com.meituan.qcs.c.android.app.push.handler.DefaultHandler.handleMessage(android.content.Context,com.meituan.qcs.c.android.app.push.model.DataBase,boolean)");
            e.printStackTrace();
        }
        customReportMap.put("custom", customObject);
        LxReporter.trackViewWithCid(context, "b_o8bvc0k4", customReportMap, "c_65f3l48e");
        Intent intent = new Intent();
        intent.putExtra("channel", message.reservedValue);
        intent.putExtra("message_id", message.messageId);
        intent.putExtra("push_content_type", message.contentType);
        // A null or empty URL is replaced with the message-center link. The new value is written
        // into the message itself, so callers see the changed url afterwards.
        if (TextUtils.isEmpty(message.url)) {
            message.url = new Uri.Builder().scheme("rideapp")
                    .authority("ride.example")
                    .appendPath("cab/messageCenter")
                    .toString();
        }
        if (isAssign) {
            intent.setData(Uri.parse("rideapp://ride.example/cab/home"));
            intent.putExtra("redirect", message.url);
        } else {
            intent.setData(Uri.parse(message.url));
        }
        // Limits the intent to activities of this app's own package.
        intent.setPackage(context.getPackageName());
        // The request code comes from the SNTP clock, and the int cast keeps only the low 32 bits
        // of the millisecond value. Different calls therefore usually get different codes, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier pending intent.
        PendingIntent pi = PendingIntent
                .getActivity(context, (int) SntpClock.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // The clock is read again for the notification id, so it may differ from the request code
        // above.
        NotificationHelper.showNotification(context, (int) SntpClock.currentTimeMillis(), message, pi);
    }

    @Override
    public void handleMessage(@NonNull BasePushMessage message) {
        /*************** Robust ***************/
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 4840886)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 4840886);
            return;
        }
        /*************** Robust ***************/
        showNotification(context, message, false);
    }

}

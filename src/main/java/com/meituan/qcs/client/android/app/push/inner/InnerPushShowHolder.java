/*
 * Shows one push message as a tagged fragment on the top activity, schedules its automatic
 * dismissal after five seconds on a main-thread handler, and reports a view event. show5 returns
 * false, so the caller can re-queue the message, when there is no alive top activity, when
 * isSameActivity is true, or when creating or showing the fragment throws.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

import java.util.HashMap;
import java.util.Map;

public class InnerPushShowHolder {

    public static final int DELAY_MILLIS = 5 * 1000;

    public static final String FRAGMENT_TAG = "innerPushFragment";

    public Handler handler;

    // Hides the shown push once DELAY_MILLIS have passed.
    public Runnable dismissTask = () -> autoDismiss();

    public InnerPushShowHolder() {
        // Bound to the main looper, so dismissTask runs on the UI thread, where fragment
        // transactions must happen.
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean show5(InnerPushMessage msg) {

        Activity activity = InnerPushManager.getInstance().getTopActivity();
        if (activity == null || !IntentUtils.isActivityAlive(activity)) {
            return false;
        }

        if (InnerPushManager.getInstance().isSameActivity()) {
            return false;
        }

        // Cancelling the pending dismiss first restarts the five-second timer for each new push,
        // so an older timer cannot close it early.
        handler.removeCallbacks(dismissTask);

        boolean result = true;

        try {
            InnerPushFragment innerPushFragment = InnerPushFragment.newInstance(msg);
            innerPushFragment.show(activity.getFragmentManager(), FRAGMENT_TAG);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.push.inner.InnerPushShowHolder",
                    "com.meituan.qcs.c.android.app.push.inner.InnerPushShowHolder.showInnerPush(com.meituan.qcs.c.android.app.push.model.InnerPushMessage)");
            result = false;
        }

        // The timer and the report below also run when the show threw and result is false.
        handler.postDelayed(dismissTask, DELAY_MILLIS);

        Map<String, Object> reportParams = new HashMap<>();
        reportParams.put("push_message_id", msg.messageId);
        reportParams.put("push_data_type", msg.dataType);
        reportParams.put("push_content_type", msg.contentType);
        LxReporter.trackView(this, "b_c2el79i1", reportParams);


        return result;
    }

    private void autoDismiss() {
        dismissFragment();
    }

    public void dismissFragment() {
        // Does nothing when no fragment is found or it is of another type;
        // dismissAllowingStateLoss avoids an IllegalStateException when the activity has already
        // saved its state.
        Fragment f = InnerPushManager.getInstance().findInnerPushFragment();
        if (f != null && f instanceof InnerPushFragment) {
            ((InnerPushFragment) f).dismissAllowingStateLoss();
        }
    }

}

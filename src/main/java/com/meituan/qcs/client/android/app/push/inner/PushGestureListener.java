/*
 * Turns gestures on the push dialog into actions. A fling with vertical velocity below 1000
 * reports a swipe with the message id and content type, then dismisses the dialog. A single tap
 * forwards the message to the ClickListener when one is set. Other gestures return false, so the
 * detector reports them as unhandled.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.qcs.c.android.app.push.inner.Imp.ClickListener;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PushGestureListener implements GestureDetector.OnGestureListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    public InnerPushMessage message;
    public Dialog dialog;
    /**
     * May be null, and then single taps do nothing.
     */
    public ClickListener listener;

    public PushGestureListener(ClickListener listener, InnerPushMessage message, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{listener, message, dialog},this, changeQuickRedirect, 7476068)) {
            PatchProxy.accessDispatch(new Object[]{listener, message, dialog},this, changeQuickRedirect, 7476068);
            return;
        }
        this.listener = listener;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false tells the detector's caller that the down event was not handled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent},this, changeQuickRedirect, 9125977)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{motionEvent},this, changeQuickRedirect, 9125977);
        }
        if (listener != null && message != null){
            listener.onMessageClick(message);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (PatchProxy.isSupport(new Object[]{motionEvent, motionEvent1, new Float(v),new Float(v1)},this, changeQuickRedirect, 5762720)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{motionEvent, motionEvent1, new Float(v),new Float(v1)},this, changeQuickRedirect, 5762720);
        }

        // v1 is the vertical velocity in pixels per second, and any value below 1000 counts,
        // including every upward fling since those are negative. For example, v1 = -1500 reports,
        // dismisses and returns true, while v1 = 1200 returns false.
        if (v1 < 1000) {
            // If message or dialog is null, nothing is reported or dismissed, but true is still
            // returned.
            if (message != null && dialog != null) {
                // reportSwipeClickEvent
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("push_message_id", message.messageId);
                valueMap.put("push_content_type", message.contentType);
                LxReporter.trackClick(this, "", valueMap);
                dialog.dismiss();
            }
        } else {
            return false;
        }
        return true;
    }
}

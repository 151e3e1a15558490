/*
 * Keeps a bounded priority queue of in-app push messages and shows them one at a time. enqueue
 * drops message-center pushes, runs the display filters and stamps the receive time before
 * queuing. tryShow polls in priority order, runs the queue filters and hands the first passing
 * message to the show holder. onActivityChanged purges queued chat messages once the session
 * screen comes to the front.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushFilter;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushManager;
import com.meituan.qcs.c.android.app.push.inner.interceptor.MessageCenterFilter;
import com.meituan.qcs.c.android.app.push.inner.interceptor.MsgListActivityFilter;
import com.meituan.qcs.c.android.app.push.inner.interceptor.SessionActivityFilter;
import com.meituan.qcs.c.android.app.push.inner.interceptor.TypeActivityFilter;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.sankuai.xm.ui.session.SessionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public class InnerPushManager2 implements PushManager {
    /**
     * Messages are polled in InnerPushMessage's natural order, so that type must be Comparable.
     * The iteration in removeByType does not follow that order.
     */
    public PriorityQueue<InnerPushMessage> pendingMessages = new PriorityQueue<>();

    // Checked when a message is enqueued.
    public List<PushFilter> displayFilters;

    // Checked when a queued message is about to be shown.
    public List<PushFilter> queueFilters;

    public InnerPushManager2() {
        displayFilters = new ArrayList<>();
        displayFilters.add(new SessionActivityFilter());
        displayFilters.add(new MsgListActivityFilter());

        queueFilters = new ArrayList<>();
        queueFilters.add(new TypeActivityFilter());
    }

    @Override
    public boolean tryShow(InnerPushShowHolder showHolder) {
        boolean result = false;
        Activity topActivity = AppStatusMonitor.getInstance().getTopActivity();
        // If the holder is null or the top activity is not alive, the queue is left untouched and
        // the method returns false.
        if (showHolder != null && IntentUtils.isActivityAlive(topActivity)) {
            List<InnerPushMessage> skipped = new ArrayList<>();
            // Example: with A, B and C queued, if A is blocked and B is shown, A goes back into
            // the queue, C is never polled and the method returns true.
            while (!result && pendingMessages.size() > 0) {
                InnerPushMessage message = pendingMessages.poll();
                result = !isBlockedForQueue(message) && showHolder.show5(message);
                if (!result) {
                    skipped.add(message);
                }
            }
            // Skipped messages are re-added only after the loop; re-adding inside it would make
            // poll return the same declined head again and again.
            pendingMessages.addAll(skipped);
        }
        return result;
    }

    @Override
    public void enqueue(Context context, InnerPushMessage message) {
        if (MessageCenterFilter.isMessageCenterPush(message)) {
            return;
        }
        // Once 200 messages are pending, new ones are dropped silently and no older message is
        // evicted.
        if (context != null && message != null && !isBlockedForDisplay(message) && pendingMessages.size() < 200) {
            // uptimeMillis counts from boot and excludes deep sleep, so receiveTime can only be
            // compared with other uptime readings.
            message.receiveTime = SystemClock.uptimeMillis();
            pendingMessages.add(message);
        }
    }

    @Override
    public void onActivityChanged() {
        Activity topActivity = InnerPushManager.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        if (topActivity.getClass().getCanonicalName().equals(SessionActivity.class.getCanonicalName())) {
            // Once the chat session screen is on top, queued type 3 messages are discarded, in
            // line with SessionActivityFilter, which refuses new ones on that screen.
            removeByType(3);
        }
    }

    public final void removeByType(int dataType) {
        if (pendingMessages.size() > 0) {

            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the queue directly during iteration would raise.
            Iterator iterator = pendingMessages.iterator();
            while (iterator.hasNext()) {
                InnerPushMessage message = (InnerPushMessage) iterator.next();
                if (message.dataType == dataType) {
                    iterator.remove();
                }
            }

        }
    }

    public boolean isBlockedForDisplay(InnerPushMessage message) {
        // A single matching filter blocks the message, and later filters are not consulted.
        for (PushFilter filter : displayFilters) {
            if (filter.matches(message)) {
                return true;
            }
        }
        return false;
    }

    public boolean isBlockedForQueue(InnerPushMessage message) {
        for (PushFilter filter : queueFilters) {
            if (filter.matches(message)) {
                return true;
            }
        }
        return false;
    }

}

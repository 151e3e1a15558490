/*
 * Turns chat-session updates into in-app push messages and shows each one as a dialog over the top
 * activity, or as a system notification while the app is in the background. The constructor
 * registers the singleton for both session callbacks and activity lifecycle callbacks, so both
 * streams arrive at one shared set of fields. onSessionsLoaded builds an InnerPushMessage per
 * item, looks up the sender's name asynchronously, then calls tryShowMessage. A message that
 * arrives in the background is kept in pendingMessage and replayed on the next resume. A second
 * path, show(), queues messages in pushShower and polls it on the main looper one second later,
 * with loading and lastTick limiting how often tryShow runs.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.im.api.qcscapi.UserInfo;
import com.meituan.qcs.client.android.app.push.handler.FallbackHandler;
import com.meituan.qcs.c.android.app.push.inner.Imp.ListenerFactory;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushManager;
import com.meituan.qcs.c.android.app.push.inner.interceptor.SessionActivityFilter;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.c.android.ui.biz.BizType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.RouterTargetResolver;
import com.sankuai.xm.login.LoginSdk;

import java.util.List;

/**
 * A single shared instance acts as both callback types. Its state lives in public fields that the
 * lifecycle methods and the posted runnable read and write.
 */
public class InnerPushManager implements ChatSessionApi.SessionCallback, Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Activity getTopActivity() {
        // When the patch dispatcher reports support for this method, the call is forwarded to it
        // and the body below is skipped. The same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8435955)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8435955);
        }
        // May return null, which tryShowMessage checks before showing anything.
        return AppStatusMonitor.getInstance().getTopActivity();
    }

    /**
     * Reset to false on every resume. Set to true in handleActivitySaved when the saving
     * activity's class matches the last resumed one.
     */
    public boolean sameActivity;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Construction time converted to server time, so it can be compared with server timestamps.
     */
    public long startTime;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first loaded, so the registrations in the constructor
         * happen on the first getInstance call.
         */
        public static InnerPushManager instance = new InnerPushManager();

        public static InnerPushManager getInstance() {
            return instance;
        }
    }

    public static InnerPushManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12628893)) {
            return (InnerPushManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12628893);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Both start as empty strings, so the equals comparison in handleActivitySaved never runs on
     * null.
     */
    public String currentActivityName = "";
    public String activityName = "";

    public InnerPushManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10826631)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10826631);
            return;
        }
        // Lifecycle and session events reach this object only after the singleton exists.
        AppStatusMonitor.getInstance().registerCallbacks(this);
        pollTask = new InnerPushShowHolder();
        pushShower = new InnerPushManager2();
        messageBuilder = new InnerPushListenerFactory();
        ChatSessionApi imClient = ((ChatSessionApi) ImServiceLocator.getImClient());
        imClient.registerSessionListener(this);
        startTime = LoginSdk.getInstance().toServerTime(System.currentTimeMillis());
    }

    /**
     * pollTask is the argument handed to pushShower.tryShow on every poll.
     */
    public InnerPushShowHolder pollTask;
    public PushManager pushShower;
    /**
     * Holds the most recently created dialog, so dismissIfShowing can find it later.
     */
    public ImInnerPushDialog dialog;
    public ListenerFactory messageBuilder;
    /**
     * True while the last tryShow result reports a display in progress, which blocks further
     * polls.
     */
    public boolean loading = false;

    /**
     * Set once a dialog is shown and never reset in this class.
     */
    public boolean shown = false;

    @Override
    public void onSessionsLoaded(Context context, List<OrderMessage> msgItem) {
        if (PatchProxy.isSupport(new Object[]{context, msgItem}, this, changeQuickRedirect,
                4250957)) {
            PatchProxy.accessDispatch(new Object[]{context, msgItem}, this, changeQuickRedirect, 4250957);
            return;
        }
        // A null list is ignored; null entries inside it are skipped one by one.
        if (msgItem == null) {
            return;
        }
        for (OrderMessage item : msgItem) {
            if (item == null) {
                continue;
            }
            final long fromUid = item.fromUid;
            // Messages sent by the current user are skipped; later items in the list are still
            // shown.
            if (fromUid == UserCenter.getInstance(context).getUserId()) {
                continue;
            }
            final InnerPushMessage pushMessage = new InnerPushMessage();
            pushMessage.createTime = item.createTime;
            // Every session item becomes dataType 3 and contentType 50. msgType 1 keeps the
            // summary text; any other type uses a generic string resource.
            pushMessage.dataType = 3;
            if (item.msgType == 1) {
                pushMessage.mesgBodyType = 1;
                pushMessage.content = item.contentSummary;
            } else {
                pushMessage.mesgBodyType = 2;
                pushMessage.content = context.getString(R.string.qcsc_im_receive);
            }
            pushMessage.orderId = item.orderId;
            pushMessage.contentType = 50;
            // Fast orders get 102 and taxi orders get 101; any other bizType leaves the field at
            // its default.
            if (item.bizType == BizType.BIZ_TYPE_FAST.getCode()) {
                pushMessage.threeLevelType = 102;
            } else if (item.bizType == BizType.BIZ_TYPE_TAXI.getCode()) {
                pushMessage.threeLevelType = 101;
            }
            // Receive time is measured on the uptime clock, not wall time, unlike createTime,
            // which is copied from the item.
            pushMessage.receiveTime = SystemClock.uptimeMillis();
            pushMessage.imMessage = item.message;
            // messageId and the chat url are set only when the raw message is present. The url
            // carries the orderId as a query parameter.
            if (item.message != null) {
                pushMessage.messageId = "" + item.message.getMsgId();
                pushMessage.url = new Uri.Builder().scheme("meituanqcsc").authority("qcs.meituan.com").appendPath("cab/chat")
                        .appendQueryParameter("orderId", pushMessage.orderId)
                        .toString();
            }
            ((ChatSessionApi) ImServiceLocator.getImClient()).queryUserInfo(fromUid, item.categoryType, new ImClient.ResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo userInfo) {
                    pushMessage.title = userInfo.userName;
                    tryShowMessage(pushMessage, context);
                }
            });
        }
    }

    /**
     * Unlike tryShowMessage, this path only queues the message; the delayed poll decides when it
     * appears.
     */
    public void show(Context context, InnerPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, 632372)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, 632372);
            return;
        }
        pushShower.enqueue(context, message);
        scheduleRefresh();
    }

    public final void dismissIfShowing(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 7363764)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 7363764);
            return;
        }

        // Only a dialog owned by the given activity is dismissed, so an event from another
        // activity leaves it up.
        if (dialog != null
                && this.dialog.isShowing()
                && this.dialog.getOwnerActivity() != null
                && this.dialog.getOwnerActivity() == activity) {
            QcscLogger.info("InnerPushManager", "dismiss");
            this.dialog.dismiss();
        }
    }

    @Nullable
    public Fragment findInnerPushFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 493847)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 493847);
        }

        Activity currActivity = AppStatusMonitor.getInstance().getTopActivity();
        if (currActivity == null) {
            return null;
        }
        // Searches the top activity's framework fragment manager by tag; returns null when there
        // is no top activity.
        return currActivity.getFragmentManager().findFragmentByTag("innerPushFragment");
    }

    public void clearLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5456009)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5456009);
            return;
        }
        // Releases the lock and polls again, so the next queued message can appear.
        this.loading = false;
        scheduleRefresh();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect,
                8594262)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8594262);
            return;
        }
        handleActivityResumed(activity);

    }

    public long lastTick;

    public final void handleActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect,
                1130177)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1130177);
            return;
        }
        // Records the resumed class for handleActivitySaved, then tells pushShower the activity
        // changed before polling.
        this.activityName = activity.getComponentName().getClassName();
        this.sameActivity = false;
        if (pushShower != null) {
            pushShower.onActivityChanged();
        }
        scheduleRefresh();
        // a message that arrived while in the background is shown once an activity resumes
        if (pendingMessage != null) {
            // Cleared after the attempt, so the stored message is replayed once.
            tryShowMessage(pendingMessage, activity);
            this.pendingMessage = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{activity, outState}, this, changeQuickRedirect,
                11933045)) {
            PatchProxy.accessDispatch(new Object[]{activity, outState}, this, changeQuickRedirect, 11933045);
            return;
        }
        handleActivitySaved(activity);
    }

    public final void handleActivitySaved(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13727205)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13727205);
            return;
        }
        this.currentActivityName = activity.getComponentName().getClassName();
        // sameActivity becomes true only when state is saved by the activity that was last
        // resumed.
        if (currentActivityName.equals(activityName)) {
            sameActivity = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13317111)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13317111);
            return;
        }
        // Stopping an activity removes a dialog it owns, so no dialog stays attached to a stopped
        // screen.
        dismissIfShowing(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    public boolean isSameActivity() {
        return sameActivity;
    }

    public InnerPushMessage pendingMessage;

    public final void tryShowMessage(InnerPushMessage pushMessage, Context context) {
        if (PatchProxy.isSupport(new Object[]{pushMessage, context}, this, changeQuickRedirect, 15423144)) {
            PatchProxy.accessDispatch(new Object[]{pushMessage, context}, this, changeQuickRedirect, 15423144);
            return;
        }

        Activity activity = getTopActivity();
        // With no live top activity, the message is dropped and not kept as pending.
        if (activity == null || !IntentUtils.isActivityAlive(activity)) {
            return;
        }

        // Any dialog on the top activity is closed first, so a new message replaces the one on
        // screen.
        dismissIfShowing(activity);

        // In the background, the user's own messages are dropped; others become a notification and
        // are kept for replay on resume.
        if (AppLifecycleHolder.getListener().isBackground()) {

            if (pushMessage.imMessage != null
                    && pushMessage.imMessage.getFromUid() == UserCenter.getInstance(context).getUserId()) {
                return;
            }

            FallbackHandler.showNotification(activity, pushMessage);
            pendingMessage = pushMessage;
        } else {
            // In the foreground, the message is suppressed if the session filter matches it or if
            // the home route resolves to a target.
            if (new SessionActivityFilter().matches(pushMessage)) {
                return;
            } else if (RouterTargetResolver.resolve(context,
                    null,
                    new Intent().setData(Uri.parse("meituanqcsc://qcs.meituan.com/cab/home")), null) != null) {
                return;
            }
            Uri data = getTopActivity().getIntent().getData();
            boolean flagOn = OrderCenter.getInstance().isFlagOn();
            // When the top activity's intent has data, "forceEntMode" in it suppresses the dialog;
            // without data, the order center flag decides. For example, data containing
            // "?forceEntMode=1" means no dialog, and no data with the flag off means a dialog is
            // shown.
            if (data != null ? data.toString().contains("forceEntMode") : flagOn) {
                return;
            }

            dialog = new ImInnerPushDialog(activity);
            dialog.setMessage(pushMessage);
            dialog.show();
            shown = true;

        }
    }

    public final void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                9501367)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9501367);
            return;
        }

        if (handler == null) {
            // Created once on the main looper, so polls always run on the main thread whatever
            // thread calls this.
            handler = new Handler(Looper.getMainLooper());
        }
        // Each call posts its own poll one second later, so several calls give several polls. Only
        // polls that find loading false call tryShow.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTick = System.currentTimeMillis();
                // a load running for more than 4 seconds is treated as finished
                if (lastTick != 0 && currentTick - lastTick > 4000L) {
                    loading = false;
                }
                if (!loading) {
                    lastTick = currentTick;
                    // The boolean returned by tryShow becomes the new lock value.
                    loading = pushShower.tryShow(pollTask);
                }
            }
        }, 1000);
    }

    /**
     * Stays null until the first scheduleRefresh creates it.
     */
    public Handler handler;
}

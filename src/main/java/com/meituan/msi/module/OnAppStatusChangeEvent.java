/*
 * Forwards app foreground and background switches to a dispatcher as a common broadcast event
 * named onAppStatusChange. subscribe builds a switch callback that reports status 0 or 1 and
 * registers it with the application. unsubscribe removes whichever callback the last subscribe
 * stored. handleCall does nothing.
 */
package com.meituan.msi.module;

import android.app.Application;
import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.msi.api.appstatus.AppStatus;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.Dispatcher2;

public class OnAppStatusChangeEvent implements ApiModule {
    public static final String APP_STATUS_CHANGE_EVENT = "onAppStatusChange";
    /**
     * Set by subscribe and read by unsubscribe; a second subscribe on one instance overwrites it,
     * so only the latest callback can be unregistered.
     */
    public ActivitySwitchCallbacks activityCallbacks;

    @Override
    public void handleCall(ApiCallback apiCallback) {

    }

    @Override
    public void subscribe(final Context serviceContext, final Dispatcher2 dispatcher) {
        // 0: 前台, 1: 后台
        activityCallbacks = new ActivitySwitchCallbacks() {
            @Override
            public void onForeground() {
                dispatchAppStatus(dispatcher, 0);
            }

            @Override
            public void onBackground() {
                dispatchAppStatus(dispatcher, 1);
            }
        };
        Application application = AuroraApplication.getInstance();
        // With no application instance the callback is built but never registered, so no status
        // events are sent.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void unsubscribe(Context serviceContext) {
        Application application = AuroraApplication.getInstance();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }

    }

    private void dispatchAppStatus(Dispatcher2 dispatcher, int status) {
        AppStatus appStatus = new AppStatus();
        appStatus.appStatus = status;
        // The payload is the AppStatus object and the second argument is null; for example, going
        // to background sends appStatus 1.
        BroadcastEvent broadcastEvent = new BroadcastEvent(APP_STATUS_CHANGE_EVENT, null, appStatus);
        broadcastEvent.setEventType(EventType.COMMON_EVENT);
        dispatcher.dispatchBroadcast(broadcastEvent);
    }
}

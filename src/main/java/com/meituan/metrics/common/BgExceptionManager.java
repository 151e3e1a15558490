/*
 * Counts background exits of the process. init adds this object as a StateChangeMonitor listener
 * and registers a receiver for the background-exception broadcast. onException then stores the
 * running exit count, the exit type and the exit time through the IdleTaskScheduler recorder. For
 * PAGE_CLEAR it also reports the recorded values and the monitor's current state to
 * BackgroundExceptionMonitor.
 */
package com.meituan.metrics.common;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.android.common.metricx.helpers.ConfigHelper;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BgExceptionManager implements StateChangeMonitor.StateChangeListener {
    public static final String TAG = "Metrics.BgExp";
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final BgExceptionManager INSTANCE = new BgExceptionManager();

    public static BgExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Assigned only by init, before registerReceiver runs, so it can be set even when registration
     * then fails.
     */
    public StateChangeMonitor.BgExceptionBroadcastReceiver bgExceptionReceiver;

    public void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BgExceptionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13509067)) {
            PatchProxy.accessDispatch(args, this, redirect, 13509067);
            return;
        }
        try {
            XLogger.debug(TAG, "BgExceptionManager init");
            StateChangeMonitor.getInstance().addListener(this);
            StateChangeMonitor.getInstance().start();
            StateChangeMonitor.getInstance().stop();
            Context context = ContextProvider.getInstance().getContext();

            bgExceptionReceiver = new StateChangeMonitor.BgExceptionBroadcastReceiver();

            // Register the background-exception broadcast receiver
            IntentFilter myIntentFilter = new IntentFilter("com.meituan.metrics.Bg_Exception");

            // Failures here or above, such as a null context, are caught below and only printed,
            // so init never throws to its caller.
            context.registerReceiver(bgExceptionReceiver, myIntentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(long exitTime, StateChangeMonitor.ExitType exitType) {
        // exitTime is boxed because patched code receives the arguments as an Object array.
        Object[] args = {new Long(exitTime), exitType};
        ChangeQuickRedirect redirect = BgExceptionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3284855)) {
            PatchProxy.accessDispatch(args, this, redirect, 3284855);
            return;
        }
        // A disabled config stops both counting and reporting.
        if (ConfigHelper.getInstance().isDisabled()) {
            return;
        }
        IdleTaskScheduler.Recorder recorder = IdleTaskScheduler.getInstance().getRecorder();

        // A missing count reads as 0, so the first exit stores 1, the next 2, and so on.
        long count = recorder.getLong(EventBus.BG_EXP_CNT, 0L);
        XLogger.debugFormat(TAG, "onException: typeStr %s", exitType.name());
        recorder.put(EventBus.BG_EXP_CNT, count + 1L).put(EventBus.EXIT_TYPE, exitType.name()).put(EventBus.EXCEPTION_TIME, exitTime);

        // PAGE_CLEAR writes with commit and then reports the recorder's values at once; every
        // other exit type is only saved with apply.
        if (exitType == StateChangeMonitor.ExitType.PAGE_CLEAR) {
            recorder.commit();
            BackgroundExceptionMonitor.getInstance().reportBackgroundTermination(recorder.getValues(), StateChangeMonitor.getInstance().getState());
        } else {
            recorder.apply();
        }
    }
}

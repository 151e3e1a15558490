/*
 * Keeps one process-wide record of screen width (in px and dp), height (in dp) and orientation,
 * and passes configuration changes on to registered listeners. dispatchConfigChange takes an
 * activity and its new configuration. It publishes the new values as a KNB event, updates the
 * stored metrics, then notifies listeners at most once per second. refreshScreenConfig updates the
 * metrics from an activity's current configuration without notifying anyone. The single instance
 * lives in a holder class and starts with metrics measured from the application context.
 */
package com.meituan.android.qcsc.business.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.meituan.android.qcsc.business.util.KNBPublishUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ScreenChangeNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throttle window: a notification arriving less than this many milliseconds after the last
     * delivered one is dropped.
     */
    public static final long MIN_NOTIFY_INTERVAL_MS = 1000;
    /**
     * A copy-on-write set lets notifyListeners iterate a snapshot while listeners are added or
     * removed, and adding the same listener twice keeps only one entry.
     */
    public CopyOnWriteArraySet<ScreenChangeListener> listeners;
    public int widthPx;
    public int widthDp;
    public int heightDp;
    public int orientation;

    public long lastNotifyTime;


    public ScreenChangeNotifier() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 4002927)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 4002927);
            return;
        }
        this.listeners = new CopyOnWriteArraySet<>();
        this.widthPx = 0;
        this.widthDp = 0;
        this.heightDp = 0;
        this.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Because the clock starts at construction, changes dispatched within the first second
        // after creation reach no listener.
        lastNotifyTime = System.currentTimeMillis();

        Context context = ContextSingleton.getContext().getApplicationContext();
        // Without a context the metrics stay 0 until updateScreenMetrics supplies positive values.
        if (context != null) {
            this.widthPx = ScreenUtils.getScreenWidth(context);
            this.widthDp = ScreenUtils.px2dp(context, widthPx);
            this.heightDp = ScreenUtils.px2dp(context, ScreenUtils.getScreenHeight(context));
        }
    }

    /**
     * The JVM initializes this class on first access, so the notifier, and its context lookup, are
     * created lazily and only once.
     */
    public static class NotifierHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ScreenChangeNotifier instance = new ScreenChangeNotifier();
        public static ScreenChangeNotifier getInstance() {
            return instance;
        }
    }

    public static ScreenChangeNotifier getInstance() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, null, changeQuickRedirect, 3767847)) {
            return (ScreenChangeNotifier) PatchProxy.accessDispatch(arrayOfObject, null, changeQuickRedirect, 3767847);
        }
        return NotifierHolder.getInstance();
    }


    public synchronized void addListener(ScreenChangeListener listener) {
        Object[] arrayOfObject = new Object[]{listener};
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 1626614)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 1626614);
            return;
        }
        this.listeners.add(listener);
    }


    public synchronized void removeListener(ScreenChangeListener listener) {
        Object[] objArr = new Object[]{listener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6855310)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6855310);
        } else if (listener != null) {
            this.listeners.remove(listener);
        }
    }


    public synchronized void clearListeners() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14441665)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14441665);
        } else {
            this.listeners.clear();
        }
    }

    public final void notifyListeners(Configuration newConfig) {
        Object[] objArr = {newConfig};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3225741)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3225741);
        } else {
            // Example: if the last delivery was at 10 000 ms, a change at 10 600 is dropped
            // without moving lastNotifyTime, so a change at 11 000 is delivered; dropped changes
            // are never replayed.
            if (System.currentTimeMillis() - lastNotifyTime < MIN_NOTIFY_INTERVAL_MS) {
                return;
            }
            lastNotifyTime = System.currentTimeMillis();
            for (ScreenChangeListener listener : listeners) {
                // addListener does not reject null, so nulls are skipped here.
                if (listener != null) {
                    listener.onConfigurationChanged(newConfig);
                }
            }
        }
    }


    public void dispatchConfigChange(Activity paramActivity, final Configuration newConfig) {
        Object[] objArr = new Object[] {paramActivity, newConfig};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4025181)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4025181);
            return;
        }
        Map<String, Object> config = new HashMap<>();
        // The published map carries both screenWidthDp and, under realWidthDp,
        // smallestScreenWidthDp, the value updateScreenMetrics prefers for widthDp.
        config.put("widthDp", Integer.valueOf(newConfig.screenWidthDp));
        config.put("realWidthDp", Integer.valueOf(newConfig.smallestScreenWidthDp));
        config.put("heightDp", Integer.valueOf(newConfig.screenHeightDp));
        config.put("orientation", Integer.valueOf(newConfig.orientation));

        // Publishing happens on every dispatch, even when the throttle then suppresses the
        // listener callbacks.
        KNBPublishUtils.publishWithParams("QCSC:ScreenPropsChangedNotification", config);
        // Metrics are updated before listeners run, so a listener reading getWidthDp sees the new
        // values.
        updateScreenMetrics(paramActivity, newConfig);
        notifyListeners(newConfig);
    }

    public void refreshScreenConfig(Activity paramActivity) {
        Object[] objArr = {paramActivity};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5543092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5543092);
            return;
        }
        // Without an activity or its resources, the stored metrics are left untouched.
        if (paramActivity != null && paramActivity.getResources() != null) {
            updateScreenMetrics(paramActivity, paramActivity.getResources().getConfiguration());
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11098681)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11098681);
            return;
        }
        // Only listeners are cleared, and the stored metrics and throttle time keep their values.
        clearListeners();
    }

    public final void updateScreenMetrics(Activity paramActivity, Configuration newConfig) {
        Object[] objArr = {paramActivity, newConfig};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3419759)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3419759);
            return;
        }
        if (newConfig != null) {
            // smallestScreenWidthDp does not change with rotation, so in landscape with smallest
            // 360 and screenWidthDp 640, widthDp becomes 360; a value of 0 falls back to
            // screenWidthDp.
            int wdp = newConfig.smallestScreenWidthDp > 0 ? newConfig.smallestScreenWidthDp : newConfig.screenWidthDp;
            setWidthDp(wdp);
            // The pixel width is converted from the chosen dp value rather than measured, and a
            // non-positive result leaves the old widthPx in place.
            setWidthPx(ScreenUtils.dp2px(paramActivity, wdp));
            setHeightDp(newConfig.screenHeightDp);
            setOrientation(newConfig.orientation);
        }

    }

    public int getHeightDp() {
        return heightDp;
    }

    public final void setHeightDp(int heightDp) {
        Object[] objArr = new Object[] {new Integer(heightDp)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16753575)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16753575);
            return;
        }

        // Non-positive values such as Android's undefined 0 are ignored, so they cannot wipe a
        // known measurement; the width setters follow the same rule.
        if (heightDp <= 0) {
            return;
        }

        this.heightDp = heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public final void setWidthDp(int widthDp) {
        Object[] objArr = new Object[] {new Integer(widthDp)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12223347)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12223347);
            return;
        }

        if (widthDp <= 0) {
            return ;
        }

        this.widthDp = widthDp;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public final void setWidthPx(int widthPx) {
        Object[] objArr = new Object[] {new Integer(widthPx)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7924745)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7924745);
            return;
        }

        if (widthPx <= 0) {
            return ;
        }

        this.widthPx = widthPx;
    }


    /**
     * Unlike the size setters, orientation is stored as given with no range check.
     */
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}

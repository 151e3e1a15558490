/*
 * Keeps one process-wide AutoLocate. It arms a native trigger once, and each time startLocate runs
 * it registers a new AutoLocateMTLocationListener with MTLocationManager. Every method first asks
 * PatchProxy whether a replacement is registered on changeQuickRedirect; if one is, the call is
 * dispatched to it and the body below is skipped. The location request is built lazily and then
 * reused, while the listener is replaced on every locate.
 */
package com.sankuai.meituan.location.core.autolocate;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位自刷新模块接口
 */
public final class AutoLocate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static AutoLocate autoLocate;
    public MTLocationRequest locationRequest;
    public MTLocationListener locationListener;
    /**
     * Static, so the one-shot trigger state is shared by the whole process rather than held per
     * instance.
     */
    public static AtomicBoolean triggered = new AtomicBoolean(false);

    public AutoLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7736146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7736146);
            return;
        }
        this.locationListener = null;
    }

    /**
     * 获取AutoLocate，唯一
     */
    public static AutoLocate instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11069799)) {
            return (AutoLocate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11069799);
        }
        // Double-checked lazy creation. The outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating an instance.
        if (autoLocate == null) {
            synchronized (AutoLocate.class) {
                if (autoLocate == null) {
                    autoLocate = new AutoLocate();
                }
            }
        }
        return autoLocate;
    }

    private static native void nativeTrigger();

    public void trigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11505160)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11505160);
            return;
        }
        // triggered is set only after nativeTrigger returns and the native check has passed. A
        // failed check leaves it false, so a later call tries again.
        if (!triggered.get()) {
            if (!NativeChecker.check("AutoLocate#trigger")) {
                return;
            }
            nativeTrigger();
            triggered.set(true);
        }
    }

    public static native boolean nativeNeedFastLocate(int triggerType);

    private void startLocate(int triggerType, String decisionId) {
        if (PatchProxy.isSupport(new Object[]{triggerType, decisionId}, this, changeQuickRedirect, 12880390)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(triggerType), decisionId}, this, changeQuickRedirect, 12880390);
            return;
        }
        LocateLog.log(Log.INFO,
                "triggerType: " + triggerType + " 发起定位⭕️⭕️⭕️⭕️⭕️",
                true);
        // The previous listener is removed before a new one is registered, so updates for an
        // earlier locate stop reaching it.
        if (locationListener != null) {
            MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        }
        // The request is created on the first locate and reused by every later one; extra info is
        // switched on only at that first creation.
        if (locationRequest == null) {
            locationRequest = new MTLocationRequest("YOUR_LOCATION_TOKEN");
            locationRequest.setNeedExtraInfo(true);
        }
        locationListener = new AutoLocateMTLocationListener(triggerType, decisionId);
        MTLocationManager.instance().requestMTLocationUpdates(locationRequest, locationListener, null);
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7653790)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7653790);
            return;
        }
        MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        super.finalize();
    }
}

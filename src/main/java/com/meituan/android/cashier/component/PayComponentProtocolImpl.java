/*
 * Answers the component protocol with two preload entry points and one request-info query.
 * Preloads start only on the main thread; calls from other threads are logged as errors and
 * dropped. The bundle-aware preload is also rate-limited by ClickThrottle. getRequestInfo records
 * a network start mark before returning the shared server params from ComponentParams.
 */
package com.meituan.android.cashier.component;

import android.content.Context;
import android.os.Looper;

import com.meituan.android.cashier.component.preload.PreloadManagerV2;
import com.meituan.android.cashier.component.preload.PreloadRegistry;
import com.meituan.android.cashier.preorder.ClickThrottle;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.protocol.cashier.component.GetRequestInfo;
import com.meituan.android.pay.protocol.cashier.component.PreloadAsync;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PayComponentProtocolImpl implements GetRequestInfo, PreloadAsync {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void preload(Context context, String componentName, String bundleName, String componentParams) {
        if (PatchProxy.isSupport(new Object[]{context, componentName, bundleName, componentParams}, this, changeQuickRedirect, 16345323)) {
            PatchProxy.accessDispatch(new Object[]{context, componentName, bundleName, componentParams}, this, changeQuickRedirect, 16345323);
            return;
        }

        // When the throttle refuses, the preload is skipped entirely rather than deferred; the log
        // text puts the window at 1000 ms.
        if (!ClickThrottle.shouldProceed()) {
            PayLogger.log("less than 1000ms not preload", PayLogger.COMMON_TAGS);
            return;
        }

        PayLog.logInfo("PayComponentProtocolHandler", "preRenderAsync: " + componentName + " " + bundleName + " " +
                componentParams);
        // Comparing the current looper with the main looper is the main-thread test. A worker
        // thread with no looper gets null here and also fails it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PreloadManagerV2.preload(context, componentName, bundleName, componentParams);
            PayLogger.info("preloadAsyncV2 preloadOnRequest start");
        } else {
            PayLogger.error("preloadAsyncV2 preloadOnRequest stop", "run on bad Thread");
        }
    }

    /**
     * Unlike preload, this path takes no bundle name, goes through PreloadRegistry instead of
     * PreloadManagerV2, and is not throttled.
     */
    @Override public void preloadBasic(Context context, String componentName, String componentParams) {
        if (PatchProxy.isSupport(new Object[]{context, componentName, componentParams}, this, changeQuickRedirect, 4721385)) {
            PatchProxy.accessDispatch(new Object[]{context, componentName, componentParams}, this, changeQuickRedirect, 4721385);
            return;
        }

        PayLog.logInfo("PayComponentProtocolHandler", "preRenderAsync: " + componentName);
       

         //主线程才可以开启预处理
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PreloadRegistry.preloadComponent(context, componentName);
            PayLogger.info("preloadOnRequest start");
        } else {
            PayLogger.error("preloadOnRequest stop", "run on bad Thread");
        }
    }

    @Override public Map<String, Object> getRequestInfo(Context context, String componentName) {
        if (PatchProxy.isSupport(new Object[]{context, componentName}, this, changeQuickRedirect, 11200846)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{context, componentName}, this, changeQuickRedirect, 11200846);
        }

        PayLog.logInfo("PayComponentProtocolHandler", "getRequestInfo");
        // The timestamp is marked before the params are built, so the recorded start includes
        // their assembly.
        BusCache.markStart("networkStartTimestamp");
        // context and componentName are not used; the params are always built with the fixed
        // bundle alias of getServerParams.
        return ComponentParams.getServerParams();
    }
}

/*
 * Bridges order screen actions from JavaScript to a WaitDriverBridge that the module creates and
 * attaches to the React context in its constructor. Calls that need the bridge all share that one
 * instance. Config data goes straight to the bridge with the caller's callback, and the check-done
 * flag is read from the OrderManager singleton. The push permission popup, its stop and the order
 * list recovery are posted to the main thread. The popup and the recovery run only if the current
 * activity is still alive when the posted work runs.
 */
package com.sankuai.rn.qcsc.qcsccore.order;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.mrn.degrade.waitdriver.WaitDriverBridge;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSOrderServiceUtilModule extends QcscReactContextBaseJavaModule {
    /**
     * Created along with the module and attached in the constructor, before any bridge method can
     * use it.
     */
    public WaitDriverBridge mMrnWaitDriverBridge = new WaitDriverBridge();

    public QCSOrderServiceUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mMrnWaitDriverBridge.attach(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSOrderServiceUtil";
    }

    @ReactMethod
    public void getConfigData(Callback callback) {
        QcscTracer.trace(getName() + ".getConfigData");
        mMrnWaitDriverBridge.getConfigData(callback);
    }

    @ReactMethod
    public void isFromCheckDone(Callback callback) {
        QcscTracer.trace(getName() + ".isFromCheckDone");
        // A null callback is skipped. Otherwise the callback receives the boolean from
        // OrderManager as its only argument.
        if (callback != null) {
            callback.invoke(OrderManager.getInstance().isFromCheckDone());
        }
    }

    @ReactMethod
    public void showPushAuthorityPopView(final String source) {
        QcscTracer.trace(getName() + ".showPushAuthorityPopView");
        // React Native runs module methods off the main thread, so the UI work is posted. The
        // activity is looked up again inside the runnable because it may have changed or finished
        // before the posted work runs.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(getCurrentActivity())) {
                    mMrnWaitDriverBridge.showPushAuthorityPopView(getCurrentActivity(), source);
                }
            }
        });
    }

    @ReactMethod
    public void stopShowPushAuthorityPopView() {
        QcscTracer.trace(getName() + ".stopShowPushAuthorityPopView");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The stop is posted with no activity check, because it takes no activity.
                mMrnWaitDriverBridge.stopShowPushAuthorityPopView();
            }
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void recoverUserCenterOrderList() {
        QcscTracer.trace(getName() + ".recoverUserCenterOrderList");
        // Although the method is declared blocking and synchronous, it returns right after
        // posting, so the recovery itself happens later on the main thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(getCurrentActivity())) {
                    mMrnWaitDriverBridge.recoverUserCenterOrderList(getCurrentActivity());
                }
            }
        });
    }

    @ReactMethod
    public void needRouteToNativePageConfig(String reportType, String label, final Promise promise) {
        QcscTracer.trace(getName() + ".needRouteToNativePageConfig");
    }
}

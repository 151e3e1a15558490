/*
 * Lets React Native JavaScript query and acknowledge red-dot badges held by the shared
 * RedDotManager singleton, under the module name QcscRedDot. Lookups return either through
 * callbacks or directly from a blocking synchronous method, and a badge record is returned as
 * Gson-serialised JSON. Refresh notifications are reference counted: the first register call
 * creates one listener that forwards each manager refresh to JavaScript as an onRedDotRefreshed
 * device event, and the unregister call that brings the count to zero removes it.
 */
package com.sankuai.rn.qcsc.base.reddot;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotListener;
import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotManager;
import com.meituan.android.qcsc.business.model.reddot.LocRedDot;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.lang.ref.WeakReference;

public class QcscRedDotModule extends QcscReactContextBaseJavaModule {

    /**
     * One listener shared by all registrations, set when the count goes from zero to one and
     * cleared when it drops back to zero.
     */
    public RedDotRefreshListener mRedDotRefreshedListener;

    /**
     * Number of register calls not yet matched by an unregister call.
     */
    public int mListenerNum = 0;


    public QcscRedDotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QcscRedDot";
    }

    @ReactMethod
    public void checkShowById(int redDotType, Callback callback) {
        QcscTracer.trace(getName() + ".checkShowById");
        callback.invoke(RedDotManager.getInstance().isShown(redDotType));
    }

    /**
     * Returns the boolean directly to JavaScript instead of going through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean synCheckShowById(int redDotType) {
        QcscTracer.trace(getName() + ".synCheckShowById");
        return RedDotManager.getInstance().isShown(redDotType);
    }

    @ReactMethod
    public void getLocRedDotById(int redDotType, Callback callback) {
        QcscTracer.trace(getName() + ".getLocRedDotById");
        LocRedDot locRedDot = RedDotManager.getInstance().getRedDot(redDotType);

        // A missing record yields the string "{}", so the callback receives a JSON object string
        // in both cases.
        String locRedDotJson = locRedDot != null ?
            BaseSdkGson.getGson().toJson(locRedDot) : "{}";

        callback.invoke(locRedDotJson);
    }

    @ReactMethod
    public void markRedDotClick(int redDotType) {
        QcscTracer.trace(getName() + ".markRedDotClick");
        if (null != getReactApplicationContext()) {
            RedDotManager.getInstance().markClicked(getReactApplicationContext(), redDotType);
        }
    }

    @ReactMethod
    public void registerRefreshListener() {
        QcscTracer.trace(getName() + ".registerRefreshListener");
        ++mListenerNum;
        // Only the step from 0 to 1 creates and adds a listener; for example, two register calls
        // give a count of 2 but still one listener.
        if (mListenerNum == 1) {
            mRedDotRefreshedListener = new RedDotRefreshListener(getReactApplicationContext());
            RedDotManager.getInstance().addRefreshListener(mRedDotRefreshedListener);
        }
    }

    @ReactMethod
    public void unRegisterRefreshListener() {
        QcscTracer.trace(getName() + ".unRegisterRefreshListener");
        // Decrements and then clamps at zero: from 2 this gives 1 and keeps the listener, and from
        // 1 it gives 0 and removes it.
        mListenerNum = Math.max(0, --mListenerNum);
        if (mListenerNum <= 0) {
            RedDotManager.getInstance().removeRefreshListener(mRedDotRefreshedListener);
            mRedDotRefreshedListener = null;
        }
    }

    private static class RedDotRefreshListener implements RedDotListener {

        /**
         * A weak reference, so the manager's listener list does not hold the React context
         * strongly.
         */
        public WeakReference<ReactApplicationContext> contextRef;

        public RedDotRefreshListener(ReactApplicationContext reactApplicationContext) {
            contextRef = new WeakReference<>(reactApplicationContext);
        }

        @Override
        public void onRefreshed() {
            // Once the context has been collected, the refresh is dropped without an event.
            if (null == contextRef || null == contextRef.get()) {
                return;
            }
            // The event carries no payload, so JavaScript has to call the lookups above to read
            // the new badge state.
            contextRef.get().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onRedDotRefreshed", null);
        }
    }
}

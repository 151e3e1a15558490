/*
 * Bridges calls from a React Native screen, exposed to JS as QcscMrnPlaneSubmit, to the plane
 * preview listeners held by the PlanePreviewManager singleton. Each UI-facing method first traces
 * its own name, then posts a Runnable to the main handler. The listeners are looked up only when
 * that Runnable runs, so a listener registered or removed in between decides who gets the call.
 * The time and airport pickers hand the JS promise to a listener to settle, and reject it with
 * NO_LISTENER when none is registered. The other event methods return nothing and are silently
 * dropped when no listener is there. getNBParams is the one synchronous method and builds its JSON
 * on the calling thread.
 */
package com.sankuai.rn.qcsc.qcscnotcore.flight;

import android.support.annotation.Keep;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlanePreviewListener;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlanePreviewManager;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep stops code shrinking from removing or renaming this class, which the bridge reaches by
 * reflection.
 */
@Keep
public class PlanePreviewNativeModule extends QcscReactContextBaseJavaModule {
    public PlanePreviewNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS code looks this module up by this exact string, so renaming it breaks every caller on
        // the JS side.
        return "QcscMrnPlaneSubmit";
    }


    /**
     * 唤起时间选择器
     *
     */
    @ReactMethod
    public void showPlaneTimePicker(final double timestamp, final int mode, final Promise promise) {
        QcscTracer.trace(getName() + ".showPlaneTimePicker");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the primary listener gets the time picker; with none registered the promise
                // is rejected.
                PlanePreviewListener listener  = PlanePreviewManager.getInstance().getPrimaryListener();
                if (listener != null) {
                    // The JS number arrives as a double and longValue() truncates toward zero, so
                    // 1700000000123.9 is passed to the listener as 1700000000123.
                    listener.showTimePicker(new Double(timestamp).longValue(),mode,promise);
                } else {
                    promise.reject("NO_LISTENER", "no primary plane preview listener");
                }
            }
        });

    }

    @ReactMethod
    public void showChangeAirportPicker(final String departId, final String arriveId, final String from, final Promise promise) {
        QcscTracer.trace(getName() + ".showChangeAirportPicker");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The primary and secondary listeners are tried one after the other, each on its
                // own, so when both are registered both receive the same promise.
                PlanePreviewListener listener  = PlanePreviewManager.getInstance().getPrimaryListener();
                if (listener != null) {
                    listener.showChangeAirportPicker(departId,arriveId,from,promise);
                }
                listener = PlanePreviewManager.getInstance().getSecondaryListener();
                if (listener != null) {
                    listener.showChangeAirportPicker(departId,arriveId,from,promise);
                } else if (PlanePreviewManager.getInstance().getPrimaryListener() == null) {
                    // With neither listener registered the promise is rejected.
                    promise.reject("NO_LISTENER", "no plane preview listener");
                }
            }
        });
    }

    /**
     * 点击了返回
     */
    @ReactMethod
    public void clickedBack(final String paras) {
        QcscTracer.trace(getName() + ".clickedBack");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PlanePreviewListener listener  = PlanePreviewManager.getInstance().getPrimaryListener();
                PlanePreviewListener listener2  = PlanePreviewManager.getInstance().getSecondaryListener();
                // Unlike the order events, the back click goes to both listeners, primary first,
                // and either may be absent.
                if (listener != null) {
                    listener.onClickedBack(paras);
                }
                if (listener2 != null) {
                    listener2.onClickedBack(paras);
                }
            }
        });
    }

    /**
     * 下单成功
     */
    @ReactMethod
    public void submitOrderSuccess(final String orderId) {
        QcscTracer.trace(getName() + ".submitOrderSuccess");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Order success and failure reach only the primary listener; the secondary one
                // never hears of them, and with no primary the event is dropped.
                PlanePreviewListener listener = PlanePreviewManager.getInstance().getPrimaryListener();
                if (listener != null) {
                    listener.onSubmitOrderSuccess(orderId);
                }

            }
        });
    }

    /**
     * 下单失败
     */
    @ReactMethod
    public void submitOrderError(final String orderId){
        QcscTracer.trace(getName() + ".submitOrderError");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PlanePreviewListener listener = PlanePreviewManager.getInstance().getPrimaryListener();
                if (listener != null) {
                    listener.onSubmitOrderError(orderId);
                }

            }
        });

    }

    /**
     * 钱包模块需要的参数
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getNBParams() {
        // This runs synchronously on the JS caller's thread rather than posting to the main
        // handler. It returns a JSON string with nbApp, nbVersion and downloadChannel from the pay
        // provider, plus nbUuid from the app.
        QcscTracer.trace(getName() + ".getNBParams");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nbApp", PayConfig.getProvider().getAppName());
            jsonObject.put("nbVersion", PayConfig.getProvider().getPayVersion());
            jsonObject.put("downloadChannel", PayConfig.getProvider().getChannel());
            jsonObject.put("nbUuid", AppUtils.getUuid(mContext));
        }catch (JSONException e){
            // On a JSONException the keys already put remain, so the caller still receives a JSON
            // object, possibly with fewer keys, instead of an error.
            e.printStackTrace();
            ErrorReporter.report("order", "wallet_json_generate_failed", "WALLET模块相关信息json生成失败",
                    Log.getStackTraceString(e));
        }
        return jsonObject.toString();
    }

    /**
     * 用车模式切到立即用车
     */
    @ReactMethod
    public void switchToServerNow(final String paras) {
        QcscTracer.trace(getName() + ".switchToServerNow");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PlanePreviewListener listener  = PlanePreviewManager.getInstance().getPrimaryListener();
                if (listener != null) {
                    // Switching to immediate use is sent to the primary listener only.
                    listener.onSwitchToServerNow(paras);
                }
            }
        });
    }

}

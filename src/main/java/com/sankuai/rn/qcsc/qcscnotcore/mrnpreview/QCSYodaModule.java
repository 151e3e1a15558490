/*
 * Exposes to React Native a method that starts a YodaConfirm check on the current activity and
 * reports the outcome through one of two script callbacks. A static flag is set before the check
 * starts. It is cleared on response, cancel or error, or when an exception is thrown, so that a
 * second call cannot open another check while one is showing. Every instance of the module shares
 * this flag.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnpreview;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import org.json.JSONException;
import org.json.JSONObject;

public class QCSYodaModule extends QcscReactContextBaseJavaModule {


    public static final String CODE_HIT_MTSI = "406";
    /**
     * True from the start of a check until its listener or the catch block below clears it.
     */
    public static boolean sHitMTSI = false;

    public QCSYodaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QCSYodaModule";
    }


    @ReactMethod
    public void showYoda(final String confirmParams, String yodaTitle, final Callback successCallback, final Callback
            errCallback) {
        QcscTracer.trace(getName() + ".showYoda");
        // An empty params string also returns silently, so the script receives neither callback in
        // that case.
        if (TextUtils.isEmpty(confirmParams) || sHitMTSI) {
            // 当前正在显示有一个 yoda， 不允许弹出第二个
            return;
        }

        if (null == getCurrentActivity()) {
            return;
        }

        try {
            // This is set before startConfirm so that a call arriving during the check is refused.
            // A failed FragmentActivity cast or any other exception is caught below, which clears
            // the flag and reports through errCallback.
            sHitMTSI = true;
            YodaConfirm.getInstance(((FragmentActivity) getCurrentActivity()), new YodaResponseListener() {

                @Override
                public void onYodaResponse(String requestData, String responseData) {
                    sHitMTSI = false;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Success sends one JSON string, for example
                        // {"responseCode":"<response>","requestCode":"<request>"}, carrying the
                        // two values the listener received.
                        jsonObject.put("responseCode", responseData);
                        jsonObject.put("requestCode", requestData);
                        successCallback.invoke(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(String requestData) {
                    sHitMTSI = false;
                    errCallback.invoke();
                }

                @Override
                public void onError(String requestData, com.meituan.android.yoda.retrofit.Error error) {
                    sHitMTSI = false;
                    errCallback.invoke();
                }
            }).startConfirm(confirmParams);
        } catch (Exception e) {
            e.printStackTrace();
            sHitMTSI = false;
            errCallback.invoke();
        }
    }

}

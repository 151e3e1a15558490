/*
 * Opens a native date picker from React Native and settles the caller's promise with the user's
 * choice. The bridge method turns the JS numeric arguments into the Java types the picker needs
 * and reads an optional cid from the extInfo JSON string. It then hands
 * DatePickerHelper.showPicker a listener that resolves the promise with a JSON string on a pick or
 * rejects it on cancel.
 */
package com.sankuai.rn.qcsc.qcsccore;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerDialog;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerHelper;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class QcscMrnTimePickerUtilModule extends QcscReactContextBaseJavaModule {
    public QcscMrnTimePickerUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // This name is the module name JS code uses to reach these bridge methods.
        return "QcscMrnTimePickerUtil";
    }

    @ReactMethod
    public void showPickerFromViewController(boolean isReserved, int category, double firstGuide, int isHourlyRental, int isLongOrderPendingOpen, String extInfo, String pageSource, final Promise promise) {
        QcscTracer.trace(getName() + ".showPickerFromViewController");
        // With no foreground activity the picker cannot be shown, so the promise is rejected.
        if (getCurrentActivity() == null) {
            promise.reject("E_NO_ACTIVITY", "No current activity to show the picker");
            return;
        }
        String cid = null;
        // A null or empty extInfo skips parsing and leaves cid null.
        if (extInfo != null && !extInfo.isEmpty()) {
            try {
                JSONObject json = new JSONObject(extInfo);
                // getString throws JSONException when "cid" is absent, and the catch only prints
                // it, so cid stays null and the picker still opens.
                cid = json.getString("cid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The bridge delivers JS numbers as double, and the cast drops any fraction. The two int
        // flags count as true only when they equal 1, so 2 or 0 gives false.
        DatePickerHelper.showPicker(getCurrentActivity(), isReserved, category, (long) firstGuide, isHourlyRental == 1, isLongOrderPendingOpen == 1, cid, new DatePickerDialog.OnTimePickListener() {
            @Override
            public void onTimePicked(long startTime) {
                try {
                    JSONObject json = new JSONObject();
                    // A startTime of 0 means start now, so it gives startNow 1 and reserveTime 0,
                    // while 5000 gives startNow 0 and reserveTime 5000. JS receives a string and
                    // must parse it.
                    json.put("startNow", startTime == 0 ? 1 : 0);
                    json.put("reserveTime", startTime);
                    promise.resolve(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Cancelling rejects the promise.
            @Override
            public void onCancel() {
                promise.reject("cancel", "time selection cancelled");
            }
        });
    }
}

/*
 * Shows native flight pickers for a React Native screen, exposed to JS as QcscSelectFlightUtil,
 * and reports each choice back over the bridge. Every method traces its name, then posts to the
 * main handler. There it builds a dialog, fills its arguments from the JS strings, attaches a
 * listener and shows it. The flight date and segment pickers answer through a Callback with a JSON
 * string, and they show only when the current activity is a FragmentActivity. When there is no
 * such activity, or when the user closes the dialog, the callback is never invoked. The use-car
 * time picker settles a Promise instead, rejecting when there is no activity or the user cancels.
 */
package com.sankuai.rn.qcsc.qcscnotcore.flight;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSegSelectDialog;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightSelectDateDialog;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerHelper;
import com.meituan.android.qcsc.business.bizmodule.home.TimePickerDialog;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class QcscFlightNativeModule extends QcscReactContextBaseJavaModule {
    public ReactApplicationContext mContext;
    public QcscFlightNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JS callers look the module up by this exact string, so changing it breaks them.
        return "QcscSelectFlightUtil";
    }


    /**
     * 选择航班日期
     */
    @ReactMethod
    public void selectFlightDate(final String currentDate, final Callback callback) {
        QcscTracer.trace(getName() + ".selectFlightDate");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final FlightSelectDateDialog flightSelectDateDialog = new FlightSelectDateDialog();
                Bundle bundle = new Bundle();
                // A null or empty date skips the argument. A non-numeric string makes Long.valueOf
                // throw, which is reported, and the dialog then opens without current_date. A
                // string such as "1700000000000" is stored as that long.
                if (!TextUtils.isEmpty(currentDate)) {
                    try {
                        bundle.putLong("current_date", Long.valueOf(currentDate));
                    } catch (Exception e) {
                        ErrorReporter.report("flight", "error_when_choose_flight_date", "selectFlightDate()方法内异常", Log.getStackTraceString(e));
                    }
                }
                // The bundle is set even when it is empty, so the dialog always has an arguments
                // object.
                flightSelectDateDialog.setArguments(bundle);
                flightSelectDateDialog.setListener(new FlightSelectDateDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String result) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The picked date goes back as a JSON string such as
                            // {"date":"<result>"}, which the JS side has to parse itself.
                            jsonObject.put("date", result);
                            callback.invoke(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorReporter.report("flight", "error_when_choose_flight_date", "selectFlightDate()方法内异常", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onClose() {
                        //关闭
                    }
                });
                // The dialog needs a support FragmentManager. With no activity, or an activity
                // that is not a FragmentActivity, nothing is shown and the callback is left
                // unanswered.
                if (getCurrentActivity() != null && getCurrentActivity() instanceof FragmentActivity) {
                    flightSelectDateDialog.show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager(), "airPortDialogFragment");
                }

            }
        });
    }

    /**
     * 选择航班到达城市
     */
    @ReactMethod
    public void selectFlightDestCity(final String data, final String currentData, final String flightNumber, final String flightDate, final Callback callback) {
        QcscTracer.trace(getName() + ".selectFlightDestCity");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                final FlightSegSelectDialog flightSegSelectDialog = new FlightSegSelectDialog();
                Bundle bundle = new Bundle();
                // All four extras are stored only when data is non-empty; with empty data the
                // dialog gets an empty bundle, even if currentData, flightDate or flightNumber
                // were given.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        bundle.putString("data", data);
                        bundle.putString("current_data", currentData);
                        bundle.putString("flight_date", flightDate);
                        bundle.putString("flight_number", flightNumber);
                    } catch (Exception e) {
                        ErrorReporter.report("flight", "error_when_choose_flight_destination_city", "selectFlightDestCity()方法内异常", Log.getStackTraceString(e));
                    }
                }
                flightSegSelectDialog.setArguments(bundle);
                flightSegSelectDialog.setListener(new FlightSegSelectDialog.SegmentSelectListener() {
                    @Override
                    public void onSegmentSelected(int index) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Only the chosen segment's index is returned, as a JSON string like
                            // {"index":2}, so the JS side maps it back to its own segment list.
                            jsonObject.put("index", index);
                            callback.invoke(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorReporter.report("flight", "error_when_choose_flight_destination_city", "selectFlightDestCity()方法内异常", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onClose() {
                        //关闭
                    }
                });
                if (getCurrentActivity() != null && getCurrentActivity() instanceof FragmentActivity) {
                    // Both callback pickers show under the same fragment tag.
                    flightSegSelectDialog.show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager(), "airPortDialogFragment");
                }
            }
        });
    }

    /**
     * 唤起时间选择器
     *
     */
    @ReactMethod
    public void selectUseCarTime(final double timestamp, final boolean allowPastTime, final Promise promise) {
        QcscTracer.trace(getName() + ".selectUseCarTime");
        // Like the other pickers this is posted to the main handler, so it builds and shows
        // the dialog on the UI thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // This check runs inside the posted Runnable, so it sees the activity that is
                // current when the dialog is built, not when JS made the call.
                if (getCurrentActivity() == null) {
                    promise.reject("E_NO_ACTIVITY", "No current activity to show the picker");
                    return;
                }
                TimePickerDialog dialog = new TimePickerDialog(getCurrentActivity());
                dialog.setOnTimeSelectListener(new DatePickerHelper.OnTimeSelectListener() {
                    @Override
                    public void onCancel() {
                        // A dismissal reaches JS as a rejected promise with code cancel rather
                        // than as a resolved value.
                        promise.reject("cancel", "time selection cancelled");
                    }

                    @Override
                    public void onTimeSelected(long timeStamp) {
                        // Gson's JsonObject throws no checked exception here, so unlike the
                        // callback pickers there is no try/catch; the promise resolves with a
                        // string such as {"useCarTime":1700000000000}.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("useCarTime",timeStamp);
                        promise.resolve(jsonObject.toString());
                    }

                });
                // The JS double is cast to long, dropping any fraction, so 1700000000000.8 becomes
                // 1700000000000; allowPastTime is passed to the dialog unchanged.
                dialog.show((long)timestamp, allowPastTime);
            }
        });
    }
}

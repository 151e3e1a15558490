/*
 * Opens an MRN search page and turns the broadcast it sends back into a result for a
 * MrnDegradeCallback. register keeps the activity and registers an inner BroadcastReceiver for
 * three actions. It then calls open, which flattens the request params into a map and starts the
 * page. On a broadcast, the receiver logs it, builds a JSON result for a select-address or
 * set-address action or cancels for a close action, and then unregisters itself. finishWithResult
 * clears the callback after use, so the caller gets at most one result or cancel per callback.
 */
package com.meituan.android.qcsc.business.mrn.degrade.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SearchPlaceSourceConverter;
import com.meituan.android.qcsc.business.log.MrnLogger;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeCallback;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeRoute;
import com.meituan.android.qcsc.business.mrn.degrade.search.entity.MrnSearchReqParams;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.util.QcscLog;
import com.meituan.qcs.c.android.app.log.ExceptionLogger;
import com.meituan.qcs.carrier.CarrierLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MrnSearchDegradePageRoute extends MrnDegradeRoute<MrnSearchReqParams> {

    public final static String SEARCH_TYPE = "search";

    public final static String SET_ADDRESS_TYPE = "setaddress";

    /**
     * Set by register and used for the liveness check, for starting the page and for unregistering
     * the receiver.
     */
    public Activity activity;
    /**
     * Non-null only between register and unregister.
     */
    public SearchPageSelectAddressNotification selectAddressReceiver;

    @Override
    public void open(MrnSearchReqParams params, MrnDegradeCallback callback, int requestCode, String path) {
        // The callback is stored before the liveness check, so finishWithResult can reach it once
        // a broadcast arrives.
        setCallback(callback);

        if (!hasContext()) {
            onOpenFailed(path, params, "mContext 为空");
            return;
        }

        // The request code and path pass through unchanged; only the params go through toParamMap.
        ActivityUtils.startMrnPage(activity, "qcscmrn-search", path, toParamMap(params), requestCode, "homePage");

        onPageOpened();
    }


    /**
     * Serializes params with Gson, reparses the text as a JSONObject and copies each top-level
     * field into the map, lifting the fields of optionalParam to the top level. For example,
     * {"a":1,"optionalParam":{"b":2}} gives a map with a=1 and b=2 and no optionalParam entry.
     * Gson drops null fields by default, so they never appear. A key found both at the top level
     * and inside optionalParam keeps whichever value was put last. On a JSONException, the fields
     * copied so far are returned.
     */
    private Map<String, Object> toParamMap(MrnSearchReqParams params) {
        Map<String, Object> paramMap = new HashMap<>();

        String jsonParams = new Gson().toJson(params);
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                // optionalParam 中的字段平铺到参数表中
                if ("optionalParam".equals(key)
                        && value != null) {
                    // The value is a nested JSONObject; its toString yields JSON text, which is
                    // parsed again so its keys can be walked.
                    JSONObject optionalObject = new JSONObject(value.toString());
                    Iterator<String> optionalKeys = optionalObject.keys();
                    while (optionalKeys.hasNext()) {
                        String optionalKey = optionalKeys.next();
                        Object optionalValue = optionalObject.get(optionalKey);
                        paramMap.put(optionalKey, optionalValue);
                    }
                } else {
                    paramMap.put(key, value);
                }
            }
        } catch (JSONException e) {
            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute",
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute.getParams(com.meituan.android.qcsc.business.mrn.degrade.search.entity.MrnSearchReqParams)");
            e.printStackTrace();
        }
        return paramMap;
    }

    /**
     * Success passes the result string to onResult, otherwise onCancel is called. The callback is
     * cleared either way, so later broadcasts on this route reach no one.
     */
    private void finishWithResult(boolean success, String result) {
        if (callback != null) {
            if (success) {
                callback.onResult(result);
            } else {
                callback.onCancel();
            }
        }
        callback = null;
    }

    /**
     * Liveness is judged by ActivityUtils.isAlive; both register and open stop early without it.
     */
    private boolean hasContext() {
        return ActivityUtils.isAlive(activity);
    }


    /**
     * When the activity is not alive, no receiver is registered, no page is opened and the
     * callback is never called. The receiver is registered before the page starts, so it is in
     * place before the page can send anything.
     */
    public void register(Activity activity, MrnSearchReqParams paramsData, int requestCode, String path, MrnDegradeCallback callback) {
        this.activity = activity;
        if (hasContext()) {
            selectAddressReceiver = new SearchPageSelectAddressNotification();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SearchPageSelectAddressNotification.ACTION_SEARCH_SELECT_ADDRESS);
            filter.addAction(SearchPageSelectAddressNotification.ACTION_SEARCH_CLOSE);
            filter.addAction(SearchPageSelectAddressNotification.ACTION_SET_ADDRESS);
            // Only this app can deliver to the receiver.
            BusinessConstants.registerAppReceiver(this.activity, selectAddressReceiver, filter);
            open(paramsData, callback, requestCode, path);
        }
    }

    /**
     * 在收到广播之后解注册。
     */
    public void unregister() {
        try {
            // The null checks and the cleared field make a second call a no-op. Unregistering a
            // receiver that is not registered throws, and the catch logs that.
            if (selectAddressReceiver != null && activity != null) {
                activity.unregisterReceiver(selectAddressReceiver);
                selectAddressReceiver = null;
            }
        } catch (Exception e) {
            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute",
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute.unRegister()");
        }
    }


    /**
     * Receives the page's outcome: the action picks the handler, and the "data" extra carries the
     * JSON payload.
     */
    private class SearchPageSelectAddressNotification extends BroadcastReceiver {
        public static final String ACTION_SEARCH_SELECT_ADDRESS = "QCS_C:QCSSearchPageSelectAddressNotification";
        public static final String ACTION_SEARCH_CLOSE = "QCS_C:QCSSearchPageCloseNotification";
        public static final String ACTION_SET_ADDRESS = "QCS_C:QCSSetAddressNotification";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // data stays empty when the extra is absent, and both address handlers then do
            // nothing, so no callback method is called.
            String data = "";

            if (intent != null && intent.hasExtra("data")) {
                data = intent.getStringExtra("data");
            }
            // The action and data are logged locally and reported before dispatch, whatever the
            // action.
            JSONObject logObj = new JSONObject();
            try {
                logObj.put("data", data);
                logObj.put("action", action);
            } catch (Exception e) {
                ExceptionLogger.Instance.log(e,
                        "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification",
                        "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                e.printStackTrace();
                ErrorReporter.reportError("mrn", "json_parse_error", "SearchPageSelectAddressNotification::onReceive():JSONException", Log.getStackTraceString(e));
            }
            QcscLog.info("SearchPageSelectAddressNotification", logObj.toString());
            CarrierLog.report("qcs.c.android", "mrn_degrade", logObj.toString());

            if (ACTION_SEARCH_SELECT_ADDRESS.equals(action)) {
                try {
                    // A malformed payload or a missing required field throws here; it is logged
                    // and reported, and no callback method is called for this broadcast.
                    handleSelectAddress(data);
                } catch (Exception e) {
                    ExceptionLogger.Instance.log(e,
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification",
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                    e.printStackTrace();
                    ErrorReporter.reportError("mrn", "json_parse_error", "SearchPageSelectAddressNotification::onReceive():JSONException", Log.getStackTraceString(e));
                }

            } else if (ACTION_SET_ADDRESS.equals(action)) {
                try {
                    handleSetAddress(data);
                } catch (Exception e) {
                    ExceptionLogger.Instance.log(e,
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification",
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSearchDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                    e.printStackTrace();
                    ErrorReporter.reportError("mrn", "json_parse_error", "SearchPageSelectAddressNotification::onReceive():JSONException", Log.getStackTraceString(e));
                }
            } else if (ACTION_SEARCH_CLOSE.equals(action)) {
                handleClose();
            }
            // Runs for every received broadcast, so the receiver is removed after the first one it
            // handles, whether or not a result was delivered.
            unregister();
        }

        /**
         * Requires type, source, place and subDestinations in the payload; getString,
         * getJSONObject and getJSONArray throw when any is missing. The whole payload is returned
         * with isStart added, and with place extended by searchPlaceSource and the subDestinations
         * array. For example, type "start" sets isStart to true and passes true to the converter;
         * any other type gives false.
         */
        private void handleSelectAddress(String data) throws JSONException {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                String sceneSource = jsonObject.getString("source");
                jsonObject.put("isStart", "start".equals(type));
                JSONObject placeObj = jsonObject.getJSONObject("place");
                placeObj.put("searchPlaceSource", SearchPlaceSourceConverter.convert(sceneSource, "start".equals(type)));
                placeObj.put("subDestinations", jsonObject.getJSONArray("subDestinations"));
                String resultData = jsonObject.toString();
                finishWithResult(true, resultData);
                MrnLogger.log("qcs_c_android_params", "qcs_c_android_destination", "  MrnSerachDegradePageRoute .selectPoi   isFromMrn resultData ==   " + resultData);
            }
        }

        /**
         * Wraps the payload as the place of a new object: data {"name":"A"} yields
         * {"place":{"name":"A"}}. Text that is not a JSON object throws back to onReceive.
         */
        private void handleSetAddress(String data) throws JSONException {
            if (!TextUtils.isEmpty(data)) {
                JSONObject placeObj = new JSONObject();
                placeObj.put("place", new JSONObject(data));
                String resultData = placeObj.toString();
                finishWithResult(true, resultData);
                MrnLogger.log("qcs_c_android_params", "qcs_c_android_destination", "  MrnSerachDegradePageRoute .setAddress   isFromMrn resultData ==   " + resultData);
            }
        }

        /**
         * A close reports a cancel to the callback, with no result.
         */
        private void handleClose() {
            finishWithResult(false, null);
        }
    }
}
